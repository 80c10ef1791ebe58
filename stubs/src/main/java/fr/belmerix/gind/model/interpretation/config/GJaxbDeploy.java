/* Stand-in for the missing framework class GJaxbDeploy: the deploy request, <deploy> holding one <interpretationConfigs>. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "deploy")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbDeploy extends AbstractJaxbObject {

	private GJaxbInterpretationConfigs interpretationConfigs;

	public GJaxbInterpretationConfigs getInterpretationConfigs() {
		return interpretationConfigs;
	}
}
