/*
 * Stand-in for the missing framework class GJaxbTopicNamespaceType: a WS-Topics topic namespace; the
 * service only creates an empty one for its notification manager.
 */
package gind.org.oasis_open.docs.wsn.t_1;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TopicNamespaceType")
public class GJaxbTopicNamespaceType extends AbstractJaxbObject {
}
