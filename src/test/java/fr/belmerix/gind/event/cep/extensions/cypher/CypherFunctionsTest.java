/*
 * Tests cypher:query and cypher:countQuery against a governance SOAP endpoint played by
 * Soap.receiver. For each call, run points the manager's "governance" setting at a fresh receiver
 * and deploys the rule with an Out stream. It then sends one event (floor, name), collects the
 * first attribute of each Out event, and stops both the manager and the server. The tests check
 * the value produced and, through the shared requests queue, the exact query text the function
 * sent.
 */
package fr.belmerix.gind.event.cep.extensions.cypher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fr.belmerix.gind.event.cep.Soap;
import fr.belmerix.gind.event.cep.manager.CepRulesManagerCommand;

import io.siddhi.core.SiddhiAppRuntime;
import io.siddhi.core.SiddhiManager;
import io.siddhi.core.event.Event;
import io.siddhi.core.stream.output.StreamCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

class CypherFunctionsTest {

	/**
	 * Every receiver started in one test adds to this queue, so polling gives the requests in the
	 * order they were sent.
	 */
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	/** Sends one event (floor, name) through the rule in the service's SiddhiManager; governance answers as given. */
	private List<Object> run(String rule, int status, String answer, Object... event) throws Exception {
		// A new server on a free port is started for each run, and its port is written into the
		// governance address.
		HttpServer gov = Soap.receiver(requests, status, answer);
		SiddhiManager manager = new CepRulesManagerCommand("http://localhost/cep", null,
				Map.of("governance", "http://localhost:" + gov.getAddress().getPort() + "/gov")).getSiddhiManager();
		try {
			SiddhiAppRuntime runtime = manager.createSiddhiAppRuntime("define stream S (floor int, name string); " + rule + " insert into Out;");
			List<Object> out = new ArrayList<>();
			runtime.addCallback("Out", new StreamCallback() {
				public void receive(Event[] events) {
					for (Event e : events) {
						out.add(e.getData(0));
					}
				}
			});
			runtime.start();
			// The event's values follow the stream definition: floor first, then name.
			runtime.getInputHandler("S").send(event);
			return out;
		} finally {
			// Shutting down the manager before stopping the server lets the runtime finish its
			// call first.
			manager.shutdown();
			gov.stop(0);
		}
	}

	@Test
	void queryYieldsTheGenericModel() throws Exception {
		String gm = "<gm:genericModel xmlns:gm=\"http://www.gind.belmerix.fr/modeler/genericModel\"><gm:node><gm:id>r1</gm:id></gm:node><gm:node><gm:id>r2</gm:id></gm:node></gm:genericModel>";
		// Every $1 becomes floor unquoted, and $2 becomes name quoted with its apostrophe escaped,
		// giving 'O\'Brien'.
		List<Object> out = run("from S#cypher:query('MATCH (r) WHERE r.floor = $1 OR r.floor = $1 + 1 OR r.name = $2 RETURN r', 'c1', 'k1', 'model', floor, name) select model:countNodes(model) as n",
				200, "<c:queryResponse xmlns:c=\"http://www.gind.belmerix.fr/gov/core_gov\"><c:single>" + gm + "</c:single></c:queryResponse>", 1, "O'Brien");
		// The returned generic model holds r1 and r2, so countNodes gives 2.
		assertEquals(List.of(2), out);
		String request = requests.poll();
		assertTrue(request.contains("http://www.gind.belmerix.fr/gov/core_gov") && request.contains(">MATCH (r) WHERE r.floor = 1 OR r.floor = 1 + 1 OR r.name = 'O\\'Brien' RETURN r<")
				&& request.contains(">c1<") && request.contains(">k1<"), request);
	}

	@Test
	void countQueryYieldsTheLongAndFailsWithTheServer() throws Exception {
		// $2 here sits inside a quoted literal in the template.
		String rule = "from S#cypher:countQuery(\"MATCH (r {name: '$2', floor: $1}) RETURN count(r)\", 'c1', 'k1', 'n', floor, name) select n";
		// The JSON answer {"long": 3} becomes the Long 3. The name "a'$1" is inserted without its
		// $1 being replaced again.
		assertEquals(List.of(3L), run(rule, 200, "<n:queryResponse xmlns:n=\"http://www.gind.belmerix.fr/neo4j\"><n:jsonResponse>{\"long\": 3}</n:jsonResponse></n:queryResponse>", 1, "a'$1"));
		String request = requests.poll();
		assertTrue(request.contains("http://www.gind.belmerix.fr/neo4j") && request.contains(">MATCH (r {name: 'a\\'$1', floor: 1}) RETURN count(r)<")
				&& request.contains(">c1<") && request.contains(">k1<"), request);

		// A 500 SOAP fault produces no output event instead of failing the test.
		assertEquals(List.of(), run(rule, 500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>bad query</faultstring></soap:Fault>", 1, "b"));
		// One request remains because the first one was already polled, which shows the failing
		// call still reached the server.
		assertEquals(1, requests.size());
	}
}
