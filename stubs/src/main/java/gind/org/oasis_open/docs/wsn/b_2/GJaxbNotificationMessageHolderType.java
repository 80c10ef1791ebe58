/*
 * Stand-in for the missing framework class GJaxbNotificationMessageHolderType: one WS-Notification
 * message (subscription and producer references, topic as an xs:QName in the Simple dialect, and the
 * event carried in Message).
 */
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotificationMessageHolderType", propOrder = { "subscriptionReference", "topic", "producerReference", "message" })
public class GJaxbNotificationMessageHolderType extends AbstractJaxbObject {

	@XmlElement(name = "SubscriptionReference")
	protected GJaxbEndpointReferenceType subscriptionReference;
	// Topic is a bare QName in this stub, while the WS-BaseNotification schema types it as
	// TopicExpressionType, which carries a required Dialect attribute.
	@XmlElement(name = "Topic")
	protected QName topic;
	@XmlElement(name = "ProducerReference")
	protected GJaxbEndpointReferenceType producerReference;
	@XmlElement(name = "Message", required = true)
	protected GJaxbNotificationMessageHolderType.Message message;

	public void setSubscriptionReference(GJaxbEndpointReferenceType subscriptionReference) {
		this.subscriptionReference = subscriptionReference;
	}

	public void setTopic(QName topic) {
		this.topic = topic;
	}

	public void setProducerReference(GJaxbEndpointReferenceType producerReference) {
		this.producerReference = producerReference;
	}

	public GJaxbNotificationMessageHolderType.Message getMessage() {
		return message;
	}

	public void setMessage(GJaxbNotificationMessageHolderType.Message message) {
		this.message = message;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Message extends AbstractJaxbObject {

		@XmlAnyElement(lax = true)
		protected Object any;

		public Object getAny() {
			return any;
		}

		public void setAny(Object any) {
			this.any = any;
		}

	}

}
