/* Stand-in for the missing framework class GJaxbInterpretationConfigs: a list of rules, <interpretationConfigs> holding interpretationConfig*. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "interpretationConfigs")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbInterpretationConfigs extends AbstractJaxbObject {

	private List<GJaxbInterpretationConfig> interpretationConfig;

	public List<GJaxbInterpretationConfig> getInterpretationConfig() {
		if (interpretationConfig == null) {
			interpretationConfig = new ArrayList<>();
		}
		return interpretationConfig;
	}
}
