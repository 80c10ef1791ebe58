/*
 * Stand-in for the missing framework class GJaxbQueryResponse (core_gov): the answer of the governance
 * core service, the returned nodes as one generic model.
 */
package fr.belmerix.gind.gov.core_gov;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "queryResponse")
public class GJaxbQueryResponse extends AbstractJaxbObject {

	protected GJaxbQueryResponse.Single single;

	public GJaxbQueryResponse.Single getSingle() {
		return single;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Single extends AbstractJaxbObject {

		@XmlElement(namespace = "http://www.gind.belmerix.fr/modeler/genericModel")
		protected GJaxbGenericModel genericModel;

		public GJaxbGenericModel getGenericModel() {
			return genericModel;
		}

	}

}
