/* Stand-in for the missing framework class GJaxbUpdateInterpretationConfig: the update request, <updateInterpretationConfig>; the service answers it with nothing, so no member is read. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateInterpretationConfig")
public class GJaxbUpdateInterpretationConfig extends AbstractJaxbObject {
}
