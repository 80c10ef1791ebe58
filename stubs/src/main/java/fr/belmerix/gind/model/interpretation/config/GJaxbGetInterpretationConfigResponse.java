/* Stand-in for the missing framework class GJaxbGetInterpretationConfigResponse: the answer with the rule found, <getInterpretationConfigResponse> holding interpretationConfig? */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getInterpretationConfigResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbGetInterpretationConfigResponse extends AbstractJaxbObject {

	private GJaxbInterpretationConfig interpretationConfig;

	public void setInterpretationConfig(GJaxbInterpretationConfig interpretationConfig) {
		this.interpretationConfig = interpretationConfig;
	}
}
