/*
 * Stand-in for the missing framework class GJaxbNotify: the WS-Notification Notify message, its
 * notification messages followed by any extra elements (kept as DOM elements).
 */
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "notificationMessage", "any" })
@XmlRootElement(name = "Notify")
public class GJaxbNotify extends AbstractJaxbObject {

	@XmlElement(name = "NotificationMessage", required = true)
	protected List<GJaxbNotificationMessageHolderType> notificationMessage;
	@XmlAnyElement
	protected List<Object> any;

	public List<GJaxbNotificationMessageHolderType> getNotificationMessage() {
		if (notificationMessage == null) {
			notificationMessage = new ArrayList<>();
		}
		return notificationMessage;
	}

	public List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<>();
		}
		return any;
	}

}
