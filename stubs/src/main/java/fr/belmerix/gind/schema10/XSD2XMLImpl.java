/*
 * Stand-in for the missing framework class XSD2XMLImpl: builds an XML instance of a schema element
 * declaration, taking the text of each declared leaf element from a map keyed by local name.
 */
package fr.belmerix.gind.schema10;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;

import gind.org.w3._2001.xmlschema.GJaxbElement;
import gind.org.w3._2001.xmlschema.GJaxbSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XSD2XMLImpl {

	private static final XSD2XMLImpl INSTANCE = new XSD2XMLImpl();

	public static XSD2XMLImpl getInstance() {
		return INSTANCE;
	}

	// doc: where to create the element; a new document when null. The element becomes the root of
	// a document that has none.
	public Element generateElement(GJaxbElement element, Document doc, Map<String, Object> data,
			XSDSchemaManager manager) {
		if (doc == null) {
			doc = DOMUtil.getInstance().newDocument();
		}
		Element result = doc.createElementNS(namespace(element.getSchema()), element.getName());
		if (doc.getDocumentElement() == null) {
			doc.appendChild(result);
		}
		build(result, element.getDeclaration(), element.getSchema(), data, manager, new HashSet<>());
		return result;
	}

	// Fills target from its declaration: child elements for a complex type with element particles,
	// otherwise the text of the data value named like target. Returns false when nothing was
	// written. A complex type already being expanded higher up is not expanded again.
	private boolean build(Element target, Element declaration, GJaxbSchema schema, Map<String, Object> data,
			XSDSchemaManager manager, Set<Element> expanding) {
		Element type = null;
		GJaxbSchema typeSchema = schema;
		for (Element child : DOMUtil.getInstance().getElements(declaration)) {
			if (isXsd(child, "complexType")) {
				type = child;
			}
		}
		if (type == null && declaration.hasAttribute("type")) {
			QName typeName = resolve(declaration, declaration.getAttribute("type"));
			type = manager.getComplexType(typeName);
			typeSchema = manager.getSchema(typeName.getNamespaceURI());
		}
		List<Element> particles = new ArrayList<>();
		if (type != null) {
			collectParticles(type, particles);
		}
		if (particles.isEmpty()) {
			Object value = data.get(target.getLocalName());
			if (value != null) {
				setText(target, value);
			}
			return value != null;
		}
		if (!expanding.add(type)) {
			return false;
		}
		for (Element particle : particles) {
			Element childDeclaration = particle;
			GJaxbSchema childSchema = typeSchema;
			boolean qualified;
			if (particle.hasAttribute("ref")) {
				GJaxbElement global = manager.getElement(resolve(particle, particle.getAttribute("ref")));
				if (global == null) {
					continue;
				}
				childDeclaration = global.getDeclaration();
				childSchema = global.getSchema();
				qualified = true;
			} else {
				String form = particle.hasAttribute("form") ? particle.getAttribute("form")
						: typeSchema.getElementFormDefault();
				qualified = "qualified".equals(form);
			}
			Element child = target.getOwnerDocument().createElementNS(qualified ? namespace(childSchema) : null,
					childDeclaration.getAttribute("name"));
			target.appendChild(child);
			if (!build(child, childDeclaration, childSchema, data, manager, expanding)) {
				target.removeChild(child);
			}
		}
		expanding.remove(type);
		return target.hasChildNodes();
	}

	private void collectParticles(Element group, List<Element> particles) {
		for (Element child : DOMUtil.getInstance().getElements(group)) {
			if (isXsd(child, "element")) {
				particles.add(child);
			} else if (isXsd(child, "sequence") || isXsd(child, "choice") || isXsd(child, "all")) {
				collectParticles(child, particles);
			}
		}
	}

	// Writes a QName value as prefix:local, declaring the prefix on target when it is not already
	// bound there to the QName's namespace.
	private void setText(Element target, Object value) {
		String text = value.toString();
		if (value instanceof QName qname) {
			text = qname.getLocalPart();
			String ns = qname.getNamespaceURI();
			if (!ns.isEmpty()) {
				String prefix = qname.getPrefix().isEmpty() ? target.lookupPrefix(ns) : qname.getPrefix();
				if (prefix == null) {
					prefix = "ns1";
				}
				if (!ns.equals(target.lookupNamespaceURI(prefix))) {
					target.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, ns);
				}
				text = prefix + ":" + text;
			}
		}
		target.setTextContent(text);
	}

	private QName resolve(Element context, String prefixedName) {
		int colon = prefixedName.indexOf(':');
		String ns = context.lookupNamespaceURI((colon < 0) ? null : prefixedName.substring(0, colon));
		return new QName((ns == null) ? "" : ns, prefixedName.substring(colon + 1));
	}

	private String namespace(GJaxbSchema schema) {
		String ns = schema.getTargetNamespace();
		return (ns == null || ns.isEmpty()) ? null : ns;
	}

	private boolean isXsd(Element e, String localName) {
		return XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(e.getNamespaceURI()) && localName.equals(e.getLocalName());
	}

}
