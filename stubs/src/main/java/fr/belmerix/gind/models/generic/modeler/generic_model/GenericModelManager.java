/* Stand-in for the missing framework class GenericModelManager: queries over the nodes of one generic model. */
package fr.belmerix.gind.models.generic.modeler.generic_model;

import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

public class GenericModelManager {

	private GJaxbGenericModel model;

	public GenericModelManager(GJaxbGenericModel model) {
		this.model = model;
	}

	public List<GJaxbNode> getNodesByType(QName type) {
		return model.getNode().stream().filter(n -> type.equals(n.getType())).collect(Collectors.toList());
	}
}
