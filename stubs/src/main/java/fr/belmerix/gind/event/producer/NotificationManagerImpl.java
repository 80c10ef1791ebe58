/*
 * Stand-in for the missing framework class NotificationManagerImpl: the notification producer side of the
 * service, named and holding the topic set into which the rules' action topics are added.
 */
package fr.belmerix.gind.event.producer;

import gind.org.oasis_open.docs.wsn.t_1.GJaxbTopicNamespaceType;
import gind.org.oasis_open.docs.wsn.t_1.GJaxbTopicSetType;

import java.util.Map;

import javax.xml.namespace.QName;

public class NotificationManagerImpl {

	private String name = null;
	private GJaxbTopicSetType topicset = null;

	public NotificationManagerImpl(String address, String storageAddress, String name, Map<QName, Class<?>> jaxbMapper,
			GJaxbTopicSetType topicset, GJaxbTopicNamespaceType topicNamespace, ResourcesManager[] resourcesManagers) {
		this.name = name;
		this.topicset = topicset;
	}

	public GJaxbTopicSetType getTopicset() {
		return topicset;
	}

	public NotificationManagerImpl getNotifier() {
		return this;
	}

	public void setName(String name) {
		this.name = name;
	}

}
