/* Stand-in for the missing framework class InterpretationConfigDeployHelper: takes the rules (interpretationConfigs) out of a deploy request. */
package fr.belmerix.gind.event.interpretation.config;

import fr.belmerix.gind.model.interpretation.config.GJaxbDeploy;
import fr.belmerix.gind.model.interpretation.config.GJaxbInterpretationConfigs;

public class InterpretationConfigDeployHelper {

	public static GJaxbInterpretationConfigs extractInterpretationConfig(GJaxbDeploy request) throws Exception {
		if (request.getInterpretationConfigs() == null) {
			throw new Exception("The deploy request holds no interpretationConfigs element");
		}
		return request.getInterpretationConfigs();
	}
}
