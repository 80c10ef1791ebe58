/* Stand-in for the missing framework class GJaxbDeployResponse: the deploy answer, <deployResponse> holding one <result>. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "deployResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbDeployResponse extends AbstractJaxbObject {

	private GJaxbDeployResult result;

	public GJaxbDeployResult getResult() {
		return result;
	}

	public void setResult(GJaxbDeployResult result) {
		this.result = result;
	}
}
