/*
 * Stand-in for the missing framework package core_gov: JAXB namespace of the governance core service
 * messages.
 */
@XmlSchema(namespace = "http://www.gind.belmerix.fr/gov/core_gov", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.belmerix.gind.gov.core_gov;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
