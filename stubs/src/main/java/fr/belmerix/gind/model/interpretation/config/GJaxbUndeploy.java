/* Stand-in for the missing framework class GJaxbUndeploy: the undeploy request, <undeploy> with collaborationName, knowledgeSpaceName and request/ruleId*. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "undeploy")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbUndeploy extends AbstractJaxbObject {

	private String collaborationName;
	private String knowledgeSpaceName;
	private Request request;

	public String getCollaborationName() {
		return collaborationName;
	}

	public String getKnowledgeSpaceName() {
		return knowledgeSpaceName;
	}

	public Request getRequest() {
		return request;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Request extends AbstractJaxbObject {
		private List<String> ruleId;

		public List<String> getRuleId() {
			if (ruleId == null) {
				ruleId = new ArrayList<>();
			}
			return ruleId;
		}
	}
}
