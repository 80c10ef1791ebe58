/*
 * Stand-in for the missing framework class GJaxbSubscribeResponse: the answer to a Subscribe, naming the
 * endpoint that holds the subscription.
 */
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SubscribeResponse")
public class GJaxbSubscribeResponse extends AbstractJaxbObject {

	@XmlElement(name = "SubscriptionReference", required = true)
	protected GJaxbEndpointReferenceType subscriptionReference;

	public GJaxbEndpointReferenceType getSubscriptionReference() {
		return subscriptionReference;
	}

	public void setSubscriptionReference(GJaxbEndpointReferenceType subscriptionReference) {
		this.subscriptionReference = subscriptionReference;
	}

}
