/* Stand-in for the missing framework class GJaxbEdge: a generic model edge (<edge>: id, type as xs:QName, property*, source and target node ids). */
package fr.belmerix.gind.modeler.genericmodel;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

@XmlRootElement(name = "edge")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbEdge extends AbstractJaxbObject {

	private String id;
	private QName type;
	private List<GJaxbProperty> property;
	private String source;
	private String target;

	public String getId() {
		return id;
	}

	public QName getType() {
		return type;
	}

	public List<GJaxbProperty> getProperty() {
		if (property == null) {
			property = new ArrayList<>();
		}
		return property;
	}
}
