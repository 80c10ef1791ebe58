/* Stand-in for the missing framework class GJaxbSubscriptionRequiredType: one subscription a rule needs (topic and correspondingEvent as xs:QName, endpointAddressToSubscribe). */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbSubscriptionRequiredType extends AbstractJaxbObject {

	private QName topic;
	private String endpointAddressToSubscribe;
	private QName correspondingEvent;

	public QName getTopic() {
		return topic;
	}

	public String getEndpointAddressToSubscribe() {
		return endpointAddressToSubscribe;
	}

	public QName getCorrespondingEvent() {
		return correspondingEvent;
	}
}
