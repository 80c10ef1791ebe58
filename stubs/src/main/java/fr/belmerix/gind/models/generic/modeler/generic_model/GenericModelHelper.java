/* Stand-in for the missing framework class GenericModelHelper: finds a property by name in a node's or edge's property list. */
package fr.belmerix.gind.models.generic.modeler.generic_model;

import fr.belmerix.gind.modeler.genericmodel.GJaxbProperty;

import java.util.List;

public class GenericModelHelper {

	public static GJaxbProperty findProperty(String name, List<GJaxbProperty> properties) {
		for (GJaxbProperty property : properties) {
			if (name.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}
}
