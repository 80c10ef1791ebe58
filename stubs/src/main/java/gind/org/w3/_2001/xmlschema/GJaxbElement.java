/*
 * Stand-in for the missing framework class GJaxbElement: one top-level xs:element declaration,
 * its name, its DOM and the schema that declares it.
 */
package gind.org.w3._2001.xmlschema;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import org.w3c.dom.Element;

public class GJaxbElement extends AbstractJaxbObject {

	protected String name;
	protected Element declaration;
	protected GJaxbSchema schema;

	public GJaxbElement(GJaxbSchema schema, Element declaration) {
		this.schema = schema;
		this.declaration = declaration;
		this.name = declaration.getAttribute("name");
	}

	public String getName() {
		return name;
	}

	public Element getDeclaration() {
		return declaration;
	}

	public GJaxbSchema getSchema() {
		return schema;
	}

}
