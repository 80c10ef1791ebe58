/* Stand-in for the missing framework package info of the json_connector model: binds its JAXB classes to the json_connector namespace. */
@XmlSchema(namespace = "http://www.gind.belmerix.fr/json_connector", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.belmerix.gind.json_connector;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
