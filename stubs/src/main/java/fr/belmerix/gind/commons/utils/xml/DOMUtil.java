/*
 * Stand-in for the missing framework class DOMUtil: namespace-aware parsing, new and copied
 * documents, child element lookup and plain serialization of DOM nodes.
 */
package fr.belmerix.gind.commons.utils.xml;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class DOMUtil {
	private static final DOMUtil INSTANCE = new DOMUtil();

	private final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	private final TransformerFactory transformerFactory = TransformerFactory.newInstance();

	private DOMUtil() {
		builderFactory.setNamespaceAware(true);
	}

	public static DOMUtil getInstance() {
		return INSTANCE;
	}

	public Document parse(InputStream in) throws Exception {
		return builder().parse(in);
	}

	public Document newDocument() {
		try {
			return builder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new UncheckedException(e.getMessage(), e);
		}
	}

	public Document createDocumentFromElement(Element element) {
		Document doc = newDocument();
		Element root = (Element) doc.importNode(element, true);
		doc.appendChild(root);
		// Prefixes declared on the ancestors stay usable in the copy (QName values in text).
		for (Node n = element.getParentNode(); n instanceof Element; n = n.getParentNode()) {
			NamedNodeMap attributes = n.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr a = (Attr) attributes.item(i);
				if (XMLConstants.XMLNS_ATTRIBUTE.equals(a.getPrefix())
						&& !root.hasAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, a.getLocalName())) {
					root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, a.getName(), a.getValue());
				}
			}
		}
		return doc;
	}

	public List<Element> getElements(Element parent) {
		List<Element> res = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				res.add((Element) n);
			}
		}
		return res;
	}

	public Element getFirstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	public void write(Node node, OutputStream out) throws Exception {
		Transformer transformer;
		synchronized (transformerFactory) {
			transformer = transformerFactory.newTransformer();
		}
		transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
		transformer.transform(new DOMSource(node), new StreamResult(out));
	}

	private synchronized DocumentBuilder builder() throws ParserConfigurationException {
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		// Parse errors are thrown to the caller instead of being printed on stderr.
		builder.setErrorHandler(new DefaultHandler());
		return builder;
	}
}
