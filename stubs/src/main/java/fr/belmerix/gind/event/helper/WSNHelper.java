/*
 * Stand-in for the missing framework class WSNHelper: builds WS-Notification Notify messages carrying one
 * event and its context (a {http://www.gind.belmerix.fr}context element, one child per entry).
 */
package fr.belmerix.gind.event.helper;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbEndpointReferenceType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotificationMessageHolderType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSNHelper {

	private static final WSNHelper INSTANCE = new WSNHelper();

	public static WSNHelper getInstance() {
		return INSTANCE;
	}

	public GJaxbNotify createNotification(String subscriptionAddress, String producerAddress, QName topic, Document event,
			Map<QName, String> context) {
		GJaxbNotificationMessageHolderType holder = new GJaxbNotificationMessageHolderType();
		holder.setSubscriptionReference(createReference(subscriptionAddress));
		holder.setTopic(topic);
		holder.setProducerReference(createReference(producerAddress));
		GJaxbNotificationMessageHolderType.Message message = new GJaxbNotificationMessageHolderType.Message();
		message.setAny(event.getDocumentElement());
		holder.setMessage(message);

		GJaxbNotify notify = new GJaxbNotify();
		notify.getNotificationMessage().add(holder);
		if (context != null) {
			// Entries without a value are left out, so the reader finds no entry rather than an empty one.
			Document doc = DOMUtil.getInstance().newDocument();
			Element contextElement = doc.createElementNS("http://www.gind.belmerix.fr", "gind:context");
			doc.appendChild(contextElement);
			for (Map.Entry<QName, String> entry : context.entrySet()) {
				if (entry.getValue() != null) {
					Element child = doc.createElementNS(entry.getKey().getNamespaceURI(), entry.getKey().getLocalPart());
					child.setTextContent(entry.getValue());
					contextElement.appendChild(child);
				}
			}
			notify.getAny().add(contextElement);
		}
		return notify;
	}

	private GJaxbEndpointReferenceType createReference(String address) {
		GJaxbEndpointReferenceType reference = null;
		if (address != null) {
			reference = new GJaxbEndpointReferenceType();
			reference.setAddress(address);
		}
		return reference;
	}

}
