/*
 * Stand-in for the missing framework package wsn.t_1: JAXB namespace of the WS-Topics types.
 */
@XmlSchema(namespace = "http://docs.oasis-open.org/wsn/t-1", elementFormDefault = XmlNsForm.QUALIFIED)
package gind.org.oasis_open.docs.wsn.t_1;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
