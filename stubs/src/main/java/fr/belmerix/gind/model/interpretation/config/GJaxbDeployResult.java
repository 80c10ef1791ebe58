/* Stand-in for the missing framework class GJaxbDeployResult: the ids of the deployed rules, ruleId*. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbDeployResult extends AbstractJaxbObject {

	private List<String> ruleId;

	public List<String> getRuleId() {
		if (ruleId == null) {
			ruleId = new ArrayList<>();
		}
		return ruleId;
	}
}
