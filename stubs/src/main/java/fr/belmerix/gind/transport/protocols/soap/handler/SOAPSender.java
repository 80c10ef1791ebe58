/*
 * Stand-in for the missing framework class SOAPSender: POSTs a document in a SOAP 1.1 envelope
 * and returns the answer's body content; it also builds and reads the envelopes for the host.
 */
package fr.belmerix.gind.transport.protocols.soap.handler;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import javax.xml.XMLConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SOAPSender {
	public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpClient client;

	public SOAPSender(SOAPInterceptor[] interceptors) {
		client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).connectTimeout(Duration.ofSeconds(10))
				.build();
	}

	public Document sendSoapRequest(Document body, String address, String soapAction) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DOMUtil.getInstance().write(envelope(body.getDocumentElement()), out);
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(address))
				.header("Content-Type", "text/xml; charset=utf-8")
				.POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray()));
		if (soapAction != null) {
			request.header("SOAPAction", "\"" + soapAction + "\"");
		}
		HttpResponse<byte[]> response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		Element content = null;
		try {
			if (response.body().length > 0) {
				content = bodyContent(DOMUtil.getInstance().parse(new ByteArrayInputStream(response.body())));
			}
		} catch (Exception e) {
			// An error page that is no SOAP envelope is reported by its HTTP status below.
			if (response.statusCode() < 300) {
				throw e;
			}
		}
		if (content != null && SOAP_NS.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
			throw new Exception(faultString(content));
		}
		if (response.statusCode() >= 300) {
			throw new IOException("HTTP " + response.statusCode() + " from " + address);
		}
		return content == null ? null : DOMUtil.getInstance().createDocumentFromElement(content);
	}

	public static Document envelope(Element content) {
		Document doc = DOMUtil.getInstance().newDocument();
		Element envelope = doc.createElementNS(SOAP_NS, "soap:Envelope");
		envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:soap", SOAP_NS);
		Element body = doc.createElementNS(SOAP_NS, "soap:Body");
		doc.appendChild(envelope).appendChild(body);
		if (content != null) {
			body.appendChild(doc.importNode(content, true));
		}
		return doc;
	}

	public static Document fault(String message) {
		Document doc = envelope(null);
		Element fault = doc.createElementNS(SOAP_NS, "soap:Fault");
		fault.appendChild(doc.createElementNS(null, "faultcode")).setTextContent("soap:Server");
		fault.appendChild(doc.createElementNS(null, "faultstring")).setTextContent(message);
		DOMUtil.getInstance().getFirstElement(doc.getDocumentElement()).appendChild(fault);
		return doc;
	}

	public static Element bodyContent(Document envelope) {
		Element root = envelope.getDocumentElement();
		if (!SOAP_NS.equals(root.getNamespaceURI()) || !"Envelope".equals(root.getLocalName())) {
			throw new UncheckedException("Not a SOAP 1.1 envelope: {" + root.getNamespaceURI() + "}" + root.getLocalName());
		}
		for (Element e : DOMUtil.getInstance().getElements(root)) {
			if (SOAP_NS.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName())) {
				return DOMUtil.getInstance().getFirstElement(e);
			}
		}
		throw new UncheckedException("SOAP envelope without Body");
	}

	private static String faultString(Element fault) {
		for (Element e : DOMUtil.getInstance().getElements(fault)) {
			if ("faultstring".equals(e.getLocalName())) {
				return e.getTextContent();
			}
		}
		return "SOAP Fault without faultstring";
	}
}
