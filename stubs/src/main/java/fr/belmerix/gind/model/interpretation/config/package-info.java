/* Stand-in for the missing framework package info of the interpretation config model: binds its JAXB classes to the interpretation config namespace. */
@XmlSchema(namespace = "http://www.gind.belmerix.fr/model/interpretation/config", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.belmerix.gind.model.interpretation.config;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
