/*
 * Stand-in for the missing framework package xmlschema: JAXB namespace of the XML Schema model
 * classes.
 */
@XmlSchema(namespace = "http://www.w3.org/2001/XMLSchema", elementFormDefault = XmlNsForm.QUALIFIED)
package gind.org.w3._2001.xmlschema;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
