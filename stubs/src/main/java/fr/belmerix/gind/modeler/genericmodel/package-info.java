/* Stand-in for the missing framework package info of the generic model: binds its JAXB classes to the generic model namespace. */
@XmlSchema(namespace = "http://www.gind.belmerix.fr/modeler/genericModel", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.belmerix.gind.modeler.genericmodel;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
