/*
 * Stand-in for the missing framework class SPIWebServicePrimitives: base of the service hosts.
 * start calls onInit, then serves every registered implementation as a SOAP 1.1 endpoint at
 * http://host:port/<name> with the JDK HTTP server, dispatching on the body's root element.
 */
package fr.belmerix.gind.commons.utils.ws;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.net.IPUtil;
import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchema;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SPIWebServicePrimitives {
	private static final Logger LOG = LoggerFactory.getLogger(SPIWebServicePrimitives.class.getName());
	private static final String DEFAULT = "##default";

	protected String host;
	protected int port;
	protected int proxyPort;
	private final Map<String, Object> implementations = new LinkedHashMap<>();
	private HttpServer server;
	private ExecutorService executor;

	public abstract void onInit(Map<String, Object> context);

	public String getHost() {
		return host;
	}

	public void start(Map<String, Object> context) throws Exception {
		host = (String) context.get("host");
		port = (Integer) context.get("port");
		proxyPort = port;
		onInit(context);
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		implementations.forEach((name, impl) -> server.createContext("/" + name, exchange -> handle(exchange, name, impl)));
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		LocalRegistry.getInstance().register(this);
	}

	public void stop() throws Exception {
		if (server != null) {
			server.stop(0);
			executor.shutdown();
		}
		LocalRegistry.getInstance().unregister(this);
	}

	public void registerWSImplementation(String name, Object impl) {
		implementations.put(name, impl);
	}

	public Object getImplementation(Class<?> c) {
		for (Object impl : implementations.values()) {
			if (c.isInstance(impl)) {
				return impl;
			}
		}
		return null;
	}

	public String createAddress(IPUtil.TRANSPORT_PROTOCOL p, String host, int port, int proxyPort, String name) {
		return p.name().toLowerCase() + "://" + host + ":" + proxyPort + "/" + name;
	}

	private void handle(HttpExchange exchange, String name, Object impl) throws IOException {
		int status = 200;
		Document answer;
		try {
			answer = SOAPSender.envelope(call(impl, SOAPSender.bodyContent(DOMUtil.getInstance().parse(exchange.getRequestBody()))));
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			LOG.warn("Fault on /" + name, cause);
			status = 500;
			answer = SOAPSender.fault(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DOMUtil.getInstance().write(answer, bytes);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.size());
		try (OutputStream out = exchange.getResponseBody()) {
			bytes.writeTo(out);
		}
	}

	private Element call(Object impl, Element request) throws Exception {
		if (request == null) {
			throw new UncheckedException("Empty SOAP Body: no operation to call");
		}
		for (Method m : impl.getClass().getMethods()) {
			if (m.getParameterCount() == 1 && accepts(m.getParameterTypes()[0], request)) {
				Object arg = XMLJAXBContext.getInstance()
						.unmarshallDocument(DOMUtil.getInstance().createDocumentFromElement(request), m.getParameterTypes()[0]);
				Object result = m.invoke(impl, arg);
				return result == null ? null
						: XMLJAXBContext.getInstance().marshallAnyElement((AbstractJaxbObject) result).getDocumentElement();
			}
		}
		throw new UncheckedException("No operation for {" + request.getNamespaceURI() + "}" + request.getLocalName() + " on "
				+ impl.getClass().getName());
	}

	private static boolean accepts(Class<?> c, Element request) {
		XmlRootElement root = c.getAnnotation(XmlRootElement.class);
		if (root == null) {
			return false;
		}
		String name = DEFAULT.equals(root.name())
				? Character.toLowerCase(c.getSimpleName().charAt(0)) + c.getSimpleName().substring(1) : root.name();
		String namespace = root.namespace();
		if (DEFAULT.equals(namespace)) {
			XmlSchema schema = c.getPackage().getAnnotation(XmlSchema.class);
			namespace = schema == null ? "" : schema.namespace();
		}
		String requestNamespace = request.getNamespaceURI() == null ? "" : request.getNamespaceURI();
		return name.equals(request.getLocalName()) && namespace.equals(requestNamespace);
	}
}
