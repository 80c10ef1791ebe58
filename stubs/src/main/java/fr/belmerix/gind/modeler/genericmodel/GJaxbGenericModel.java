/* Stand-in for the missing framework class GJaxbGenericModel: a generic model, <genericModel> holding node* then edge*. */
package fr.belmerix.gind.modeler.genericmodel;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "genericModel")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbGenericModel extends AbstractJaxbObject {

	private List<GJaxbNode> node;
	private List<GJaxbEdge> edge;

	public List<GJaxbNode> getNode() {
		if (node == null) {
			node = new ArrayList<>();
		}
		return node;
	}

	public List<GJaxbEdge> getEdge() {
		if (edge == null) {
			edge = new ArrayList<>();
		}
		return edge;
	}
}
