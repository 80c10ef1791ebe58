/*
 * Stand-in for the missing framework class SubscriberBrokerManagerImpl: the subscription endpoint of the
 * event broker; it records, per topic, the addresses of the consumers subscribed to it.
 */
package fr.belmerix.gind.event.broker;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbEndpointReferenceType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribeResponse;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

public class SubscriberBrokerManagerImpl {

	private String address = null;
	private Map<QName, Set<String>> subscriptions = new ConcurrentHashMap<>();

	public SubscriberBrokerManagerImpl(String address) {
		this.address = address;
	}

	public GJaxbSubscribeResponse subscribe(GJaxbSubscribe subscribe) {
		if (subscribe.getConsumerReference() == null || subscribe.getConsumerReference().getAddress() == null) {
			throw new IllegalArgumentException("Subscribe without consumer address");
		}
		if (subscribe.getFilter() == null || subscribe.getFilter().getTopicExpression() == null) {
			throw new IllegalArgumentException("Subscribe without topic");
		}
		QName topic = subscribe.getFilter().getTopicExpression();
		subscriptions.computeIfAbsent(topic, t -> ConcurrentHashMap.newKeySet())
				.add(subscribe.getConsumerReference().getAddress());

		GJaxbEndpointReferenceType reference = new GJaxbEndpointReferenceType();
		reference.setAddress(address);
		GJaxbSubscribeResponse response = new GJaxbSubscribeResponse();
		response.setSubscriptionReference(reference);
		return response;
	}

	public Map<QName, Set<String>> getSubscriptions() {
		return subscriptions;
	}

}
