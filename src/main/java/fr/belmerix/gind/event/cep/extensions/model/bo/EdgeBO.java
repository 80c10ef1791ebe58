/*
 * Adapts an edge to the BO view so the query functions can read id, type and properties the same
 * way for edges and nodes. Each method delegates straight to the wrapped edge, which is fixed at
 * construction.
 */
package fr.belmerix.gind.event.cep.extensions.model.bo;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.modeler.genericmodel.GJaxbEdge;
import fr.belmerix.gind.modeler.genericmodel.GJaxbProperty;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelHelper;

import javax.xml.namespace.QName;

public class EdgeBO implements BO {
	private GJaxbEdge edge = null;

	public EdgeBO(GJaxbEdge e) {
		this.edge = e;
	}

	@Override
	public String getId() {
		return edge.getId();
	}

	@Override
	public String getProperty(String field) {
		// Looks the field up among the edge's own properties; a field with no matching property
		// gives null instead of an exception.
		GJaxbProperty prop = GenericModelHelper.findProperty(field, edge.getProperty());
		return prop==null?null:prop.getValue();
	}

	@Override
	public AbstractJaxbObject getJaxbObject() {
		return edge;
	}

	@Override
	public QName getType() {
		return edge.getType();
	}
}
