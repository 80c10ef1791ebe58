/*
 * Stand-in for the missing host program: starts the broker stand-in and the CEP rules service in one
 * JVM, prints the endpoint addresses and runs until stopped.
 * Arguments (all optional): port [storage address] [governance address] [broker port].
 */
package fr.belmerix.gind.host;

import fr.belmerix.gind.event.broker.EventBrokerWebService;
import fr.belmerix.gind.event.cep.manager.CepRulesManagerWebService;

import java.util.HashMap;
import java.util.Map;

public class CepRulesHost {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
		String storage = args.length > 1 ? args[1] : "http://localhost:9102/storage";
		String governance = args.length > 2 ? args[2] : "http://localhost:9300/gov";
		int brokerPort = args.length > 3 ? Integer.parseInt(args[3]) : 9101;

		Map<String, Object> brokerContext = new HashMap<>();
		brokerContext.put("host", "localhost");
		brokerContext.put("port", brokerPort);
		EventBrokerWebService broker = new EventBrokerWebService();
		broker.start(brokerContext);
		CepRulesManagerWebService cep = CepRulesManagerWebService.createAndStart(port, storage, governance);

		System.out.println("BrokerSubscriber: http://localhost:" + brokerPort + "/BrokerSubscriber");
		for (String name : new String[] { "cepRulesManager", "cepRulesSubscriber", "cepRulesNotifier" }) {
			System.out.println(name + ": http://localhost:" + port + "/" + name);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				cep.stop();
				broker.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		Thread.currentThread().join();
	}
}
