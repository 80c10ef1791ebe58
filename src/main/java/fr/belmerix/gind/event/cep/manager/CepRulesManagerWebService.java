/*
 * Hosts the CEP rules manager as three web service endpoints on one host and port. The first is a
 * subscriber that manages notifications against the configured storage address. The second is the
 * command endpoint built on that subscriber, and the third is the notifier that pushes incoming
 * events into the command's rules. onInit builds them in that order because each one takes the
 * previous one, then closes the cycle by handing the notifier back to the command before
 * registering all three.
 */
package fr.belmerix.gind.event.cep.manager;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.net.IPUtil;
import fr.belmerix.gind.commons.utils.ws.SPIWebServicePrimitives;
import fr.belmerix.gind.event.producer.NotificationManagerImpl;
import fr.belmerix.gind.event.producer.ResourcesManager;

import gind.org.oasis_open.docs.wsn.t_1.GJaxbTopicNamespaceType;
import gind.org.oasis_open.docs.wsn.t_1.GJaxbTopicSetType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class CepRulesManagerWebService extends SPIWebServicePrimitives {

	private String storageAddress = null;
	private Map<QName, Class<?>> jaxbMapper = new HashMap<QName, Class<?>>();
	private NotificationManagerImpl subscriber = null;
	private CepRulesManagerCommand command = null;
	private CepRulesManagerNotifier notifier = null;

	public CepRulesManagerWebService() throws Exception {
		super();
	}

	public void onInit(Map<String, Object> context) {
		try {
			// A missing storage entry stops initialisation; any failure here, including this one,
			// is rethrown as an UncheckedException.
			if (context.get("storage") == null) {
				throw new UncheckedException("Configuration Error: storage cannot be null!!!");
			}
			storageAddress = (String) context.get("storage");

			subscriber = new NotificationManagerImpl(
					createAddress(IPUtil.TRANSPORT_PROTOCOL.HTTP, host, port, proxyPort, "cepRulesSubscriber"), storageAddress,
					"CEPRulesSubscriber_" + getHost(), jaxbMapper, new GJaxbTopicSetType(),
					new GJaxbTopicNamespaceType(), new ResourcesManager[0]);

			command = new CepRulesManagerCommand(createAddress(IPUtil.TRANSPORT_PROTOCOL.HTTP, host, port, proxyPort,
					"cepRulesManager"), subscriber, context);

			notifier = new CepRulesManagerNotifier(
					createAddress(IPUtil.TRANSPORT_PROTOCOL.HTTP, host, port, proxyPort, "cepRulesNotifier"), command);

			command.setNotifier(notifier);
			this.registerWSImplementation("cepRulesManager", command);
			this.registerWSImplementation("cepRulesSubscriber", subscriber);
			this.registerWSImplementation("cepRulesNotifier", notifier);
		} catch (Exception e) {
			throw new UncheckedException(e.getMessage(), e);
		}
	}

	@Override
	public void stop() throws Exception {
		// The command is reset while the endpoints are still registered, and only then does the
		// inherited shutdown run.
		command.reset();
		super.stop();
	}

	public NotificationManagerImpl getSubscriber() {
		return subscriber;
	}

	public CepRulesManagerCommand getCommand() {
		return command;
	}

	public CepRulesManagerNotifier getNotifier() {
		return notifier;
	}

	/**
	 * Builds a server bound to localhost on the given port and starts it with the event storage
	 * and governance addresses in its context map.
	 */
	public static CepRulesManagerWebService createAndStart(int port, String eventStorageAddr, String govAddr)
			throws Exception {
		CepRulesManagerWebService cepRulesServer = new CepRulesManagerWebService();
		cepRulesServer.start(new HashMap<String, Object>() {

			{
				put("host", "localhost");
				put("port", port);
				put("storage", eventStorageAddr);
				put("governance", govAddr);
			}
		});

		return cepRulesServer;
	}
}
