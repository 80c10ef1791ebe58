/* Stand-in for the missing framework package info of the EventType model: binds its JAXB classes to the EventType namespace. */
@XmlSchema(namespace = "http://www.gind.belmerix.fr/EventType", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.belmerix.gind.eventtype;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
