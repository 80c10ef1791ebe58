/*
 * Stand-in for the missing framework class GJaxbSchema: an xs:schema document whose top-level
 * declarations are kept as DOM elements, with its target namespace and element form default.
 */
package gind.org.w3._2001.xmlschema;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "schema")
public class GJaxbSchema extends AbstractJaxbObject {

	@XmlAnyElement
	protected List<Element> any;
	@XmlAttribute(name = "targetNamespace")
	protected String targetNamespace;
	@XmlAttribute(name = "elementFormDefault")
	protected String elementFormDefault;
	@XmlTransient
	protected URI baseURI;

	public List<Element> getAny() {
		if (any == null) {
			any = new ArrayList<>();
		}
		return any;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public String getElementFormDefault() {
		return elementFormDefault;
	}

	public void setBaseURI(URI baseURI) {
		this.baseURI = baseURI;
	}

}
