/*
 * Stand-in for the missing framework package neo4j: JAXB namespace of the governance Neo4j service
 * messages.
 */
@XmlSchema(namespace = "http://www.gind.belmerix.fr/neo4j", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.belmerix.gind.neo4j;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
