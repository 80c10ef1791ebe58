/*
 * Common read-only view of a model element: its id, qualified type, named property values and
 * wrapped JAXB object.
 */
package fr.belmerix.gind.event.cep.extensions.model.bo;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import javax.xml.namespace.QName;

public interface BO {
	String getId();

	QName getType();

	String getProperty(String field);

	AbstractJaxbObject getJaxbObject();
}
