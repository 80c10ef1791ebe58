/*
 * Stand-in for the missing framework class XMLJAXBContext: JAXB marshalling of model objects to
 * DOM documents and back, with one JAXBContext per class.
 */
package fr.belmerix.gind.marshaller;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;

public class XMLJAXBContext {
	private static final XMLJAXBContext INSTANCE = new XMLJAXBContext();

	private final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<>();

	public static XMLJAXBContext getInstance() {
		return INSTANCE;
	}

	public <T> T unmarshallDocument(Document doc, Class<T> c) throws Exception {
		return context(c).createUnmarshaller().unmarshal(doc, c).getValue();
	}

	public Document marshallAnyElement(AbstractJaxbObject o) throws Exception {
		Document doc = DOMUtil.getInstance().newDocument();
		context(o.getClass()).createMarshaller().marshal(o, doc);
		return doc;
	}

	private JAXBContext context(Class<?> c) throws JAXBException {
		JAXBContext context = contexts.get(c);
		if (context == null) {
			context = JAXBContext.newInstance(c);
			contexts.put(c, context);
		}
		return context;
	}
}
