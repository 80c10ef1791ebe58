/*
 * Stand-in for the missing framework class AbstractNotifierClient: a notification consumer reachable at
 * its address, which subscribes itself to topics on a broker, by SOAP or by a direct call in this JVM.
 */
package fr.belmerix.gind.event.consumer;

import fr.belmerix.gind.event.broker.SubscriberBrokerManagerImpl;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.notifier.NotifierClient;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbEndpointReferenceType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbFilterType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribeResponse;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;

public abstract class AbstractNotifierClient implements NotifierClient {

	private String address = null;
	private SOAPSender sender = new SOAPSender(new SOAPInterceptor[0]);

	public AbstractNotifierClient(String address) {
		this.address = address;
	}

	public GJaxbSubscribeResponse subscribeOn(String brokerAddress, QName topic) throws Exception {
		Document request = XMLJAXBContext.getInstance().marshallAnyElement(createSubscribe(topic));
		Document response = sender.sendSoapRequest(request, brokerAddress,
				"http://docs.oasis-open.org/wsn/bw-2/NotificationProducer/SubscribeRequest");
		if (response == null) {
			throw new Exception("Empty response to the subscription on " + brokerAddress);
		}
		return XMLJAXBContext.getInstance().unmarshallDocument(response, GJaxbSubscribeResponse.class);
	}

	public GJaxbSubscribeResponse subscribeOn(SubscriberBrokerManagerImpl broker, QName topic) {
		return broker.subscribe(createSubscribe(topic));
	}

	private GJaxbSubscribe createSubscribe(QName topic) {
		GJaxbEndpointReferenceType consumer = new GJaxbEndpointReferenceType();
		consumer.setAddress(address);
		GJaxbFilterType filter = new GJaxbFilterType();
		filter.setTopicExpression(topic);
		GJaxbSubscribe subscribe = new GJaxbSubscribe();
		subscribe.setConsumerReference(consumer);
		subscribe.setFilter(filter);
		return subscribe;
	}

}
