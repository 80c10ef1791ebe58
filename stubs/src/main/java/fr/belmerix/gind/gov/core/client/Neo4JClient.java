/*
 * Stand-in for the missing framework class Neo4JClient: a Neo4J client that sends each query as a SOAP
 * request to the governance Neo4j service at the given address.
 */
package fr.belmerix.gind.gov.core.client;

import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.neo4j.GJaxbQueryResponse;
import fr.belmerix.gind.neo4j.Neo4J;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import org.w3c.dom.Document;

public class Neo4JClient {

	public static Neo4J createClient(String address) {
		return request -> {
			Document response = new SOAPSender(new SOAPInterceptor[0]).sendSoapRequest(XMLJAXBContext.getInstance().marshallAnyElement(request), address, null);
			if (response == null) {
				throw new Exception("Empty response from " + address);
			}
			return XMLJAXBContext.getInstance().unmarshallDocument(response, GJaxbQueryResponse.class);
		};
	}

}
