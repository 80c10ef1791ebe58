/*
 * Stand-in for the missing framework class EventBrokerWebService: a host serving the broker's subscription
 * endpoint, a SubscriberBrokerManagerImpl, under the name BrokerSubscriber.
 */
package fr.belmerix.gind.event.broker;

import fr.belmerix.gind.commons.utils.net.IPUtil;
import fr.belmerix.gind.commons.utils.ws.SPIWebServicePrimitives;

import java.util.Map;

public class EventBrokerWebService extends SPIWebServicePrimitives {

	@Override
	public void onInit(Map<String, Object> context) {
		registerWSImplementation("BrokerSubscriber", new SubscriberBrokerManagerImpl(
				createAddress(IPUtil.TRANSPORT_PROTOCOL.HTTP, host, port, proxyPort, "BrokerSubscriber")));
	}

}
