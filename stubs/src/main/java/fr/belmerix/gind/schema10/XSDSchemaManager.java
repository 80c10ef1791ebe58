/*
 * Stand-in for the missing framework class XSDSchemaManager: looks up top-level element and named
 * complexType declarations by qualified name in a set of parsed XML schemas.
 */
package fr.belmerix.gind.schema10;

import gind.org.w3._2001.xmlschema.GJaxbElement;
import gind.org.w3._2001.xmlschema.GJaxbSchema;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class XSDSchemaManager {

	private GJaxbSchema[] schemas;

	public XSDSchemaManager(GJaxbSchema[] schemas) {
		this.schemas = schemas;
	}

	public GJaxbElement getElement(QName name) {
		GJaxbSchema schema = getSchema(name.getNamespaceURI());
		Element declaration = findDeclaration(schema, "element", name.getLocalPart());
		return (declaration == null) ? null : new GJaxbElement(schema, declaration);
	}

	public Element getComplexType(QName name) {
		return findDeclaration(getSchema(name.getNamespaceURI()), "complexType", name.getLocalPart());
	}

	public GJaxbSchema getSchema(String namespace) {
		for (GJaxbSchema schema : schemas) {
			String target = (schema.getTargetNamespace() == null) ? "" : schema.getTargetNamespace();
			if (target.equals((namespace == null) ? "" : namespace)) {
				return schema;
			}
		}
		return null;
	}

	private Element findDeclaration(GJaxbSchema schema, String kind, String name) {
		if (schema == null) {
			return null;
		}
		for (Element declaration : schema.getAny()) {
			if (XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(declaration.getNamespaceURI())
					&& kind.equals(declaration.getLocalName()) && name.equals(declaration.getAttribute("name"))) {
				return declaration;
			}
		}
		return null;
	}

}
