/*
 * Stand-in for the missing framework class NotifierClient: the endpoint interface of a WS-Notification
 * consumer, which receives Notify messages.
 */
package fr.belmerix.gind.notifier;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

public interface NotifierClient {

	void notify(GJaxbNotify notify);

}
