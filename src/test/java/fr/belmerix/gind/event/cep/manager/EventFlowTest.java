/*
 * Tests the whole path from a WS-Notification Notify to the rule's published notifications. It
 * uses the service, broker and receiver that RulesLifecycleTest's static start and stop manage.
 * Rules are deployed over SOAP, events are posted to cepRulesNotifier, and the shared received
 * queue is read and drained. Each test must leave the queue empty so the next test can count
 * exactly.
 */
package fr.belmerix.gind.event.cep.manager;

import static fr.belmerix.gind.event.cep.manager.RulesLifecycleTest.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.belmerix.gind.event.cep.Soap;
import org.junit.jupiter.api.*;
import org.w3c.dom.Element;

/** Runs on the service, broker and receiver of RulesLifecycleTest. */
class EventFlowTest {
	@BeforeAll
	static void begin() throws Exception {
		start();
	}

	@AfterAll
	static void end() throws Exception {
		stop();
	}

	@Test
	void notifiedEventFiresRuleToEveryDestination() throws Exception {
		// The rule is written into XML, so the > of the filter is escaped. The concat builds the
		// ${timeStamp} placeholder, whose output the regex expects as digits.
		Soap.post(manager, deploy(rule("flow", "", "", "t:temperature", "define stream temperature (room string, value double, context object);"
				+ "from temperature[value &gt; 30] select room as room, value as value, str:concat('$', '{timeStamp}') as ts, context as context insert into O;",
				sink("/a"), sink("/b"))));
		// The extra g:context element fills the %s slot of TEMPERATURE and supplies the user bob.
		Soap.post(address + "cepRulesNotifier", String.format(TEMPERATURE, "<g:context xmlns:g='http://www.gind.belmerix.fr'><g:user>bob</g:user></g:context>"));
		for (String path : new String[] { "/a", "/b" }) {
			String notify = received.poll();
			// The lookaheads check collaboration, knowledge space and user anywhere in the
			// message, and then check this destination's Address and the out payload.
			assertTrue(notify.matches("(?s)(?=.*>c1</collaborationName>)(?=.*>k1</knowledgeSpaceName>)(?=.*>bob</user>).*<Address>" + sink(path)
					+ "</Address>.*<out xmlns=\"urn:demo\"><room>r1</room><value>35.5</value><ts>\\d+</ts></out>.*"), notify);
		}
		assertTrue(received.isEmpty());
		// The eventAction topic t:alerts is registered in the subscriber's topic set as
		// {urn:demo}alerts.
		Element topic = (Element) service.getSubscriber().getTopicset().getAny().get(0);
		assertEquals("urn:demo alerts", topic.getNamespaceURI() + " " + topic.getLocalName());
	}

	@Test
	void sensorEventsReachOnlyRulesOfTheirSensor() throws Exception {
		String[] rules = new String[3];
		for (int i = 0; i < 3; i++) {
			String id = new String[] { "sA", "sAll", "sAB" }[i];
			// sA is limited to sensorA, sAll has no data source list, and sAB is limited to
			// sensorAB. Only sA and sAll match sensorA.
			rules[i] = rule(id, "", i == 1 ? "" : "<dataSourcesConcerned><dataSourceId>" + id.replace("s", "sensor") + "</dataSourceId></dataSourcesConcerned>",
					"j:sensorEvent", "define stream sensorEvent (sensorId string, data__quantitative__value float, collaborationName string, knowledgeSpaceName string, context object);"
					+ "from sensorEvent select sensorId as room, data__quantitative__value as value, '" + id + "' as rule insert into O;", sink("/s"));
		}
		Soap.post(manager, deploy(rules));
		String event = "<j:sensorEvent xmlns:j='http://www.gind.belmerix.fr/json_connector'><j:sensorId>sensorA</j:sensorId>"
				+ "<j:data><j:quantitative><j:value>21.5</j:value></j:quantitative></j:data></j:sensorEvent>";
		// only the last message counts
		String notify = TEMPERATURE.replaceFirst("<t:temperature.*</t:temperature>", event.replace("sensorA", "sensorB")
				+ "</wsnt:Message></wsnt:NotificationMessage><wsnt:NotificationMessage><wsnt:Message>" + event).replace("%s", "");
		assertTrue(Soap.post(address + "cepRulesNotifier", notify).startsWith("200"));
		String a = received.poll(), all = received.poll();
		// sA's notification carries the data source list as JSON in dataSourcesConcerned.
		assertTrue(a.contains("<rule>sA</rule>") && a.contains("{\"dataSourceId\":[\"sensorA\"]}</dataSourcesConcerned>"), a);
		// sAll has no source list, so no dataSources element is sent.
		assertTrue(all.contains("<room>sensorA</room><value>21.5</value><rule>sAll</rule>") && !all.contains("dataSources"), all);
		assertTrue(received.isEmpty());

		// A root named other matches no deployed rule, so the notifier still answers 200 but sends
		// nothing.
		assertTrue(Soap.post(address + "cepRulesNotifier", notify.replace("sensorEvent", "other")).startsWith("200") && received.isEmpty());
	}
}
