/*
 * Stand-in for the missing framework class GJaxbQueryResponse (neo4j): the answer of the governance Neo4j
 * service, the query result as JSON text.
 */
package fr.belmerix.gind.neo4j;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "queryResponse")
public class GJaxbQueryResponse extends AbstractJaxbObject {

	protected String jsonResponse;

	public String getJsonResponse() {
		return jsonResponse;
	}

}
