/* Stand-in for the missing framework class GJaxbUndeployResponse: the empty undeploy answer, <undeployResponse/>. */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "undeployResponse")
public class GJaxbUndeployResponse extends AbstractJaxbObject {
}
