/*
 * Stand-in for the missing framework package wsn.b_2: JAXB namespace of the WS-BaseNotification messages
 * (Notify, Subscribe, SubscribeResponse).
 */
@XmlSchema(namespace = "http://docs.oasis-open.org/wsn/b-2", elementFormDefault = XmlNsForm.QUALIFIED)
package gind.org.oasis_open.docs.wsn.b_2;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
