/*
 * Builds SOAP payloads for the CEP rules manager and runs the whole service around them. start
 * launches the receiver, an event broker and CepRulesManagerWebService, each on a free port. The
 * receiver queues every request it gets and answers each with a SubscribeResponse, so it acts both
 * as a subscription endpoint and as a notification sink. The tests deploy, read, notify and
 * undeploy over SOAP and check the command's runtime maps. stop checks that stopping the service
 * cleared every rule and closed its endpoint. EventFlowTest reuses the static fields and helpers.
 */
package fr.belmerix.gind.event.cep.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.ws.LocalRegistry;
import fr.belmerix.gind.event.broker.EventBrokerWebService;
import fr.belmerix.gind.event.broker.SubscriberBrokerManagerImpl;
import fr.belmerix.gind.event.cep.Soap;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.*;
import javax.xml.namespace.QName;
import org.junit.jupiter.api.*;

class RulesLifecycleTest {
	static final String NS = "http://www.gind.belmerix.fr/model/interpretation/config";
	/**
	 * Each '/>' gets type='xs:string', and every '<' becomes &lt;, so the schema travels as text
	 * inside content.
	 */
	static final String SCHEMA = ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:demo' elementFormDefault='qualified'>"
			+ "<xs:element name='out'><xs:complexType><xs:sequence><xs:element name='room'/><xs:element name='value'/><xs:element name='ts'/>"
			+ "<xs:element name='rule'/></xs:sequence></xs:complexType></xs:element></xs:schema>").replace("'/>", "' type='xs:string'/>").replace("<", "&lt;");
	/**
	 * %s follows the first NotificationMessage and takes extra messages or a context, and
	 * String.format with "" sends the message alone.
	 */
	static final String TEMPERATURE = "<wsnt:Notify xmlns:wsnt='http://docs.oasis-open.org/wsn/b-2'><wsnt:NotificationMessage><wsnt:Message>"
			+ "<t:temperature xmlns:t='urn:demo'><room>r1</room><value>35.5</value></t:temperature></wsnt:Message></wsnt:NotificationMessage>%s</wsnt:Notify>";
	/**
	 * The queue holds every request the receiver gets, both Subscribe calls and rule
	 * notifications, in order of arrival.
	 */
	static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	static HttpServer receiver;
	static EventBrokerWebService broker;
	static CepRulesManagerWebService service;
	static String address, manager;

	static String deploy(String... rules) {
		// The t and j prefixes declared here are the ones rule event names such as t:temperature
		// and j:sensorEvent resolve against.
		return "<deploy xmlns='" + NS + "' xmlns:t='urn:demo' xmlns:j='http://www.gind.belmerix.fr/json_connector'>"
				+ "<interpretationConfigs>" + String.join("", rules) + "</interpretationConfigs></deploy>";
	}

	/** A rule of c1/k1 (query: stream definition, rule) publishing an urn:demo out element. */
	static String rule(String id, String subscribeAt, String contextMore, String event, String query, String... destinations) {
		// The query is split after its first ';', so "define stream ...;" becomes streamDefinition
		// and the remainder becomes the rule.
		int end = query.indexOf(';') + 1;
		return "<interpretationConfig><id>" + id + "</id><context><collaborationName>c1</collaborationName>"
				+ "<knowledgeSpaceName>k1</knowledgeSpaceName><subscriptionsRequired><entry><topic>t:temperatures</topic><endpointAddressToSubscribe>"
				+ subscribeAt + "</endpointAddressToSubscribe><correspondingEvent>" + event + "</correspondingEvent></entry></subscriptionsRequired>"
				+ contextMore + "</context><cepRule><streamDefinition>" + query.substring(0, end) + "</streamDefinition><rule>" + query.substring(end)
				+ "</rule></cepRule><eventAction><eventElementName>t:out</eventElementName><topic>t:alerts</topic><schemaDefinition><content>" + SCHEMA
				+ "</content></schemaDefinition><publishDestination>" + String.join("</publishDestination><publishDestination>", destinations)
				+ "</publishDestination></eventAction></interpretationConfig>";
	}

	/**
	 * Each rule outputs its own id, so a notification shows which rule fired.
	 */
	static String temperatureRule(String id, String subscribeAt) {
		return rule(id, subscribeAt, "", "t:temperature", "define stream temperature (room string, value double, context object);from temperature select room as room, '"
				+ id + "' as rule, context as context insert into O;", sink("/r"));
	}

	/**
	 * The port is read from the receiver, so sink works only after start.
	 */
	static String sink(String path) {
		return "http://localhost:" + receiver.getAddress().getPort() + path;
	}

	static String ask(String op, String more) throws Exception {
		// Every request is scoped to collaboration c1 and knowledge space k1, the context that
		// rule gives each deployed rule.
		return Soap.post(manager, "<" + op + " xmlns='" + NS + "'><collaborationName>c1</collaborationName>"
				+ "<knowledgeSpaceName>k1</knowledgeSpaceName>" + more + "</" + op + ">");
	}

	@BeforeAll
	static void start() throws Exception {
		// The 200 answer with a SubscribeResponse lets Subscribe requests succeed and also accepts
		// notifications.
		receiver = Soap.receiver(received, 200, "<wsnt:SubscribeResponse xmlns:wsnt='http://docs.oasis-open.org/wsn/b-2'/>");
		broker = new EventBrokerWebService();
		broker.start(new HashMap<>(Map.of("host", "localhost", "port", Soap.freePort())));
		int port = Soap.freePort();
		service = CepRulesManagerWebService.createAndStart(port, "http://localhost:1/storage", null);
		address = "http://localhost:" + port + "/";
		manager = address + "cepRulesManager";
	}

	@AfterAll
	static void stop() throws Exception {
		received.clear();
		service.stop();
		// Stopping the service must leave no rule names and no runtimes behind.
		assertTrue(service.getCommand().getRulesName().isEmpty() && service.getCommand().getMapExecRuntime().isEmpty());
		// Once stopped, nothing listens at the manager address, so the post fails with an
		// IOException.
		assertThrows(IOException.class, () -> Soap.post(manager, ""));
		broker.stop();
		receiver.stop(0);
	}

	@Test
	void deployGetListUndeployOverSoap() throws Exception {
		// hot subscribes at an address on port 1, and warm subscribes at the receiver's /broker
		// path.
		String answer = Soap.post(manager, deploy(temperatureRule("hot", "http://localhost:1/BrokerSubscriber"), temperatureRule("warm", sink("/broker"))));
		assertTrue(answer.startsWith("200") && answer.contains("<ruleId>hot</ruleId><ruleId>warm</ruleId>"), answer);
		SubscriberBrokerManagerImpl local = (SubscriberBrokerManagerImpl) ((EventBrokerWebService) LocalRegistry.getInstance()
				.findWS(EventBrokerWebService.class)).getImplementation(SubscriberBrokerManagerImpl.class);
		// The broker found in LocalRegistry records cepRulesNotifier as a subscriber of
		// {urn:demo}temperatures.
		assertTrue(local.getSubscriptions().get(new QName("urn:demo", "temperatures")).contains(address + "cepRulesNotifier"));
		// warm's Subscribe request reaches the receiver and names cepRulesNotifier as the
		// consumer.
		String subscribe = received.poll();
		assertTrue(subscribe.contains(":Subscribe") && subscribe.contains(address + "cepRulesNotifier"), subscribe);
		// "hot" again keeps one runtime; "ho" is deployed too
		Soap.post(manager, deploy(temperatureRule("hot", ""), temperatureRule("ho", "")));
		// Redeploying hot keeps one runtime for it, and adding ho gives hot, warm and ho: three
		// under the c1/k1 key for temperature.
		assertEquals(3, service.getCommand().getMapExecRuntime().get("_c__c1_k__k1").get(new QName("urn:demo", "temperature")).size());

		assertTrue(ask("getInterpretationConfig", "<ruleId>warm</ruleId>").contains("<id>warm</id>"));
		assertFalse(ask("getInterpretationConfig", "<ruleId>nope</ruleId>").contains("interpretationConfig>"));
		// Splitting on <id> and subtracting 1 counts the rules listed.
		assertEquals(3, ask("getInterpretationConfigs", "").split("<id>").length - 1);
		Soap.post(address + "cepRulesNotifier", String.format(TEMPERATURE, ""));
		// Each of the three rules sends one notification for the one event.
		assertEquals(3, received.size());
		received.clear();

		assertTrue(ask("undeploy", "<request><ruleId>hot</ruleId><ruleId>ho</ruleId></request>").startsWith("200"));
		String list = ask("getInterpretationConfigs", "");
		assertTrue(list.split("<id>").length == 2 && list.contains("<id>warm</id>"), list);
		// Undeploying removes the Siddhi runtime that carried hot's name.
		assertFalse(service.getCommand().getSiddhiManager().getSiddhiAppRuntimeMap().containsKey("hot"));
		Soap.post(address + "cepRulesNotifier", String.format(TEMPERATURE, ""));
		// Only warm is still deployed, so exactly one notification arrives.
		assertEquals(1, received.size());
		assertTrue(received.poll().contains("<rule>warm</rule>"));
	}

	@Test
	void startAndDeployErrors() throws Exception {
		Map<String, Object> noStorage = new HashMap<>(Map.of("host", "localhost", "port", Soap.freePort()));
		// A start map without a storage entry is rejected with an UncheckedException.
		assertTrue(assertThrows(UncheckedException.class, () -> new CepRulesManagerWebService().start(noStorage)).getMessage().contains("storage cannot be null"));
		String rule = temperatureRule("bad", "");
		// Each case removes a required part or breaks the rule's syntax, and the 500 answer must
		// name that failure.
		String[][] cases = { { rule.replaceAll("<context>.*</context>", ""), "Context in cep rule cannot be null" },
				{ rule.replaceAll("<subscriptionsRequired>.*</subscriptionsRequired>", ""), "Required subscriptions cannot be null" },
				{ rule.replace("select", "selec"), "Syntax error" } };
		for (String[] c : cases) {
			String answer = Soap.post(manager, deploy(c[0]));
			assertTrue(answer.startsWith("500 ") && answer.contains(c[1]), answer);
		}
		// Undeploying in an unknown collaboration still answers 200.
		assertTrue(Soap.post(manager, "<undeploy xmlns='" + NS + "'><collaborationName>none</collaborationName><request><ruleId>hot</ruleId></request></undeploy>")
				.startsWith("200"));
	}
}
