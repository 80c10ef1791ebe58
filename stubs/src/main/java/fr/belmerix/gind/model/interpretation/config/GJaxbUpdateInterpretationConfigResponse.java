/* Stand-in for the missing framework class GJaxbUpdateInterpretationConfigResponse: the update answer, <updateInterpretationConfigResponse/> (the service returns none). */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateInterpretationConfigResponse")
public class GJaxbUpdateInterpretationConfigResponse extends AbstractJaxbObject {
}
