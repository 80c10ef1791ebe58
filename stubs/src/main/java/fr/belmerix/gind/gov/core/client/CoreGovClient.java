/*
 * Stand-in for the missing framework class CoreGovClient: a CoreGov client that sends each query as a
 * SOAP request to the governance core service at the given address.
 */
package fr.belmerix.gind.gov.core.client;

import fr.belmerix.gind.gov.core_gov.CoreGov;
import fr.belmerix.gind.gov.core_gov.GJaxbQueryResponse;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import org.w3c.dom.Document;

public class CoreGovClient {

	public static CoreGov createClient(String address) {
		return request -> {
			Document response = new SOAPSender(new SOAPInterceptor[0]).sendSoapRequest(XMLJAXBContext.getInstance().marshallAnyElement(request), address, null);
			if (response == null) {
				throw new Exception("Empty response from " + address);
			}
			return XMLJAXBContext.getInstance().unmarshallDocument(response, GJaxbQueryResponse.class);
		};
	}

}
