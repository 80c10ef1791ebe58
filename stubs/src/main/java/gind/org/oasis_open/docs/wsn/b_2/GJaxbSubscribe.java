/*
 * Stand-in for the missing framework class GJaxbSubscribe: the WS-Notification Subscribe request, the
 * consumer to notify and the topic it subscribes to.
 */
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Unlike the WS-BaseNotification Subscribe, this stub maps no InitialTerminationTime,
 * SubscriptionPolicy or extension elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "consumerReference", "filter" })
@XmlRootElement(name = "Subscribe")
public class GJaxbSubscribe extends AbstractJaxbObject {

	@XmlElement(name = "ConsumerReference", required = true)
	protected GJaxbEndpointReferenceType consumerReference;
	@XmlElement(name = "Filter")
	protected GJaxbFilterType filter;

	public GJaxbEndpointReferenceType getConsumerReference() {
		return consumerReference;
	}

	public void setConsumerReference(GJaxbEndpointReferenceType consumerReference) {
		this.consumerReference = consumerReference;
	}

	public GJaxbFilterType getFilter() {
		return filter;
	}

	public void setFilter(GJaxbFilterType filter) {
		this.filter = filter;
	}

}
