/*
 * Adapts a node to the BO view by delegating each call to the wrapped node, which is set once in
 * the constructor. The geolocation and getter functions cast getJaxbObject back to the node type
 * to reach fields that BO does not expose.
 */
package fr.belmerix.gind.event.cep.extensions.model.bo;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;
import fr.belmerix.gind.modeler.genericmodel.GJaxbProperty;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelHelper;

import javax.xml.namespace.QName;

public class NodeBO implements BO {
	private GJaxbNode node = null;

	public NodeBO(GJaxbNode n) {
		this.node = n;
	}

	@Override
	public String getId() {
		return node.getId();
	}

	@Override
	public String getProperty(String field) {
		// Searches only this node's property list; when no property has that name the result is
		// null.
		GJaxbProperty prop = GenericModelHelper.findProperty(field, node.getProperty());
		return prop==null?null:prop.getValue();
	}

	@Override
	public AbstractJaxbObject getJaxbObject() {
		return node;
	}

	@Override
	public QName getType() {
		return node.getType();
	}
}
