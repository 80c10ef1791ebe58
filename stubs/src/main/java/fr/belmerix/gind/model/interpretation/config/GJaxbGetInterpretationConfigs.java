/* Stand-in for the missing framework class GJaxbGetInterpretationConfigs: the request for all rules of a space, <getInterpretationConfigs> with collaborationName and knowledgeSpaceName. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getInterpretationConfigs")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbGetInterpretationConfigs extends AbstractJaxbObject {

	private String collaborationName;
	private String knowledgeSpaceName;

	public String getCollaborationName() {
		return collaborationName;
	}

	public String getKnowledgeSpaceName() {
		return knowledgeSpaceName;
	}
}
