/* Stand-in for the missing framework class GJaxbGetInterpretationConfig: the request for one rule, <getInterpretationConfig> with collaborationName, knowledgeSpaceName and ruleId. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getInterpretationConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbGetInterpretationConfig extends AbstractJaxbObject {

	private String collaborationName;
	private String knowledgeSpaceName;
	private String ruleId;

	public String getCollaborationName() {
		return collaborationName;
	}

	public String getKnowledgeSpaceName() {
		return knowledgeSpaceName;
	}

	public String getRuleId() {
		return ruleId;
	}
}
