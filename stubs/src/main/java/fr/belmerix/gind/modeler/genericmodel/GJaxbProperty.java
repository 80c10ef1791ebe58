/* Stand-in for the missing framework class GJaxbProperty: one name/value property of a generic model node or edge. */
package fr.belmerix.gind.modeler.genericmodel;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbProperty extends AbstractJaxbObject {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
