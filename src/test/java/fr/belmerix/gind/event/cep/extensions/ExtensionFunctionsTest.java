/*
 * Tests the extension functions inside apps built by the service's CepRulesManagerCommand. run is
 * the shared harness. It creates the app and adds a callback to every stream whose name starts
 * with Out. It then starts the app, parses each XML event, and sends it to the input stream named
 * after the root element's local name. Before sending, TransformerManager turns the element into
 * that stream's attribute values. Each test checks the rows that were collected. The last test
 * checks that calls with the wrong arity or argument types fail when the app is created.
 */
package fr.belmerix.gind.event.cep.extensions;

import static org.junit.jupiter.api.Assertions.*;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.event.cep.manager.CepRulesManagerCommand;
import fr.belmerix.gind.event.cep.transformer.TransformerManager;

import io.siddhi.core.SiddhiAppRuntime;
import io.siddhi.core.SiddhiManager;
import io.siddhi.core.event.Event;
import io.siddhi.core.exception.SiddhiAppCreationException;
import io.siddhi.core.stream.output.StreamCallback;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/** The registered extension functions, in apps of the service's own SiddhiManager, fed as the notifier feeds events. */
class ExtensionFunctionsTest {

	/**
	 * The leading space lets this string follow an element name directly. The t prefix is bound to
	 * urn:t, so a node type of t:Pump means {urn:t}Pump.
	 */
	static final String NS = " xmlns:gm='http://www.gind.belmerix.fr/modeler/genericModel' xmlns:m='http://www.gind.belmerix.fr/EventType' xmlns:t='urn:t'";

	/**
	 * Builds a gm:node with an id, a t: type, one "name" property and a geolocation whose itemView
	 * content is the given geo fragment.
	 */
	static String node(String id, String type, String name, String geo) {
		return "<gm:node><gm:id>" + id + "</gm:id><gm:type>t:" + type + "</gm:type><gm:property><gm:name>name</gm:name><gm:value>" + name
				+ "</gm:value></gm:property><gm:geolocation><gm:itemView>" + geo + "</gm:itemView></gm:geolocation></gm:node>";
	}

	/**
	 * The model has two nodes, n-1 (Pump P1) and n-2 (Valve V1), plus one edge, e-1.
	 */
	static final String MODEL = "<modelEvt" + NS + "><m:model><m:nodes>" + node("n-1", "Pump", "P1", "") + "</m:nodes><m:nodes>"
			+ node("n-2", "Valve", "V1", "") + "</m:nodes><m:edges><gm:edge><gm:id>e-1</gm:id></gm:edge></m:edges></m:model></modelEvt>";

	/** Creates the app, sends each event through the TransformerManager, returns the data of every Out* stream event. */
	static List<List<Object>> run(String app, String... events) throws Exception {
		// The manager from CepRulesManagerCommand is used so that the namespaces model, node, date
		// and the others resolve as they do in the service.
		SiddhiManager manager = new CepRulesManagerCommand("http://localhost/cep", null, new HashMap<>()).getSiddhiManager();
		SiddhiAppRuntime runtime = manager.createSiddhiAppRuntime(app);
		List<List<Object>> out = new ArrayList<>();
		// Callbacks are added before start, and the rows of every Out-prefixed stream (Out, Out2)
		// go into one list in the order they arrive.
		runtime.getStreamDefinitionMap().keySet().stream().filter(s -> s.startsWith("Out")).forEach(s -> runtime.addCallback(s, new StreamCallback() {
			public void receive(Event[] es) {
				Arrays.stream(es).forEach(e -> out.add(Arrays.asList(e.getData())));
			}
		}));
		runtime.start();
		try {
			for (String xml : events) {
				// The root's local name picks the stream, so the prefixed root j:sensorEvent feeds
				// the stream sensorEvent.
				Element e = DOMUtil.getInstance().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
				// Values are extracted in the order of the stream definition, so each event must
				// carry a root element that has a matching stream.
				runtime.getInputHandler(e.getLocalName()).send(new TransformerManager()
						.transformPayloadToOrderingValue(e, runtime.getStreamDefinitionMap().get(e.getLocalName()), new HashMap<>()));
			}
		} finally {
			// Shutdown is in finally, so a failing event still releases the runtime.
			runtime.shutdown();
		}
		return out;
	}

	@Test
	void modelFunctions() throws Exception {
		List<Object> o = run("define stream modelEvt (model object, context object); from modelEvt select model:countNodes(model) as c,"
				+ " node:getId(model:findFirstNode(model)) as first, node:getName(model:findNodeByProperty(model, 'name', 'V1')) as byProp,"
				+ " model:countNodes(model:findNodesByTypes(model, '{urn:t}Valve')) as byType, model:formatInJSONArray(model, 'any', \"{'id':'getId()'}\") as any,"
				+ " model:formatInJSONArray(model, 'node', '') as full, model:formatInJSONArray(model, 'array', \"getProperty('name')\") as arr insert into Out;", MODEL).get(0);
		// node:getId turns n-1 into n_1, while formatInJSONArray with 'any' keeps the raw ids and
		// also lists edge e-1.
		assertEquals(List.of(2, "n_1", "V1", 1, "[{\"id\":\"n-1\"},{\"id\":\"n-2\"},{\"id\":\"e-1\"}]"), o.subList(0, 5));
		// With 'node' and an empty format, full objects are produced, and the second one carries
		// the Valve's QName text as its type.
		assertEquals("{urn:t}Valve", new JSONArray((String) o.get(5)).getJSONObject(1).getString("type"));
		assertEquals("[\"P1\"]", o.get(6));
	}

	@Test
	void nodeFunctions() throws Exception {
		String select = " select node:getId(n) as id, node:getName(n) as name, node:getType(n) as type, node:get(n, 'id') as raw,"
				+ " node:findValueProperty(n, 'name') as p, node:geoloc(n, 'latitude') as lat, node:findValueProperty(n, 'size', 'double') as size insert into Out;";
		// The attribute name joins the path data/others/knowledge/value/addNodeEvent/node with
		// double underscores.
		String k = "data__others__knowledge__value__addNodeEvent__node";
		// One select serves both streams: replacing "(n" with "(node" or "(" + k points every call
		// at that stream's node attribute.
		List<List<Object>> out = run("define stream nodeEvt (node object, context object); define stream sensorEvent (sensorId string, " + k + " object);"
				+ "from nodeEvt" + select.replace("(n", "(node") + "from sensorEvent" + select.replace("(n", "(" + k),
				"<nodeEvt" + NS + ">" + node("n-1", "Pump", "P1", "<gm:point><gm:latitude>1.5</gm:latitude></gm:point>")
						.replace("</gm:property>", "</gm:property><gm:property><gm:name>size</gm:name><gm:value>2.5</gm:value></gm:property>") + "</nodeEvt>",
				"<j:sensorEvent xmlns:j='http://www.gind.belmerix.fr/json_connector'" + NS + "><j:sensorId>s1</j:sensorId><j:data><j:others><j:knowledge><j:value><j:addNodeEvent>"
						+ node("s 2", "Valve", "V1", "<gm:predefinedShape><gm:circle><gm:center><gm:latitude>4.5</gm:latitude></gm:center></gm:circle></gm:predefinedShape>")
						+ "</j:addNodeEvent></j:value></j:knowledge></j:others></j:data></j:sensorEvent>",
				"<nodeEvt" + NS + ">" + node("n-3", "Pump", "P3", "").replaceAll("<gm:geolocation>.*</gm:geolocation>", "") + "</nodeEvt>");
		// Latitude comes from a point or from a circle centre as a float, and is 0f without a
		// geolocation. "s 2" becomes "s_2", and size is a double, or null when absent.
		assertEquals(List.of(Arrays.asList("n_1", "P1", new QName("urn:t", "Pump"), "n-1", "P1", 1.5f, 2.5), Arrays.asList("s_2", "V1", new QName("urn:t", "Valve"), "s 2", "V1", 4.5f, null),
				Arrays.asList("n_3", "P3", new QName("urn:t", "Pump"), "n-3", "P3", 0f, null)), out);
	}

	@Test
	void objectAndUtilFunctions() throws Exception {
		// Out rows come from the two txt events and the Out2 row from the model, so out holds
		// three rows in sending order.
		List<List<Object>> out = run("define stream txt (a string, b string, c string, context object); define stream modelEvt (model object, context object);"
				+ "from txt select object:isNull(a) as isNull, util:cleanId(a) as clean, util:string(3) as s, util:randbound(2, 4, 'int') as r,"
				+ " util:listIntersection(b, c) as common, util:getOrCreateStaticIdWithKey(a) as key insert into Out;"
				+ "from modelEvt select util:containsList(util:get(model, 'node'), util:get(model:findFirstNode(model), 'jaxbObject')) as has,"
				+ " util:containsList(util:get(model, 'node'), 'x') as hasNot, object:isNull(model:findNodeByProperty(model, 'name', 'none')) as none,"
				+ " date:getDuration(convert(model:findNodeByProperty(model, 'name', 'none'), 'string'), 'x') as noDuration insert into Out2;",
				"<txt><a>Pump 1</a><b>[\"a\",\"b\"]</b><c>[\"b\",\"c\"]</c></txt>", "<txt><a>Pump 1</a><b>[]</b><c>[]</c></txt>", MODEL);
		List<Object> first = out.get(0);
		assertEquals(List.of(false, "Pump_1", "3"), first.subList(0, 3));
		// randbound(2, 4, 'int') includes 2 and excludes 4, so only 2 or 3 can appear.
		assertTrue((Integer) first.get(3) >= 2 && (Integer) first.get(3) < 4);
		assertEquals("[\"b\"]", first.get(4).toString());
		assertTrue(first.get(5).toString().startsWith("Pump 1_"));
		// The same key "Pump 1" gives the same id in both txt events.
		assertEquals(first.get(5), out.get(1).get(5));
		// The duration is -1L when the null node, converted to a string, and 'x' are its operands.
		assertEquals(List.of(true, false, true, -1L), out.get(2));
		List<List<Object>> draws = run("define stream txt (a string, context object); from txt select util:randbound(-2, 0, 'int') as r insert into Out;",
				Collections.nCopies(30, "<txt><a>x</a></txt>").toArray(new String[0]));
		assertTrue(draws.stream().allMatch(d -> (Integer) d.get(0) >= -2 && (Integer) d.get(0) < 0), draws.toString());
	}

	@Test
	void dateFunctions() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// getLocalDateTime follows the default zone, so Paris is set here and restored in finally
		// to keep other tests unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			// an hour apart across the change to summer time
			List<Object> o = run("define stream dates (d1 string, d2 string, context object); from dates select date:isBefore(d2, d1) as before,"
					+ " date:isBefore(d1, d2) as after, date:isBefore(d1, d1) as same, date:min(d1, d2) as min, date:max(d2, '2024-03-31T00:30:00Z', d1) as max,"
					+ " date:getDuration(d1, d2) as ms, date:getLocalDateTime(d1) as local, date:now() as now insert into Out;",
					"<dates><d1>2024-03-31T03:00:00+02:00</d1><d2>2024-03-31T01:00:00+01:00</d2></dates>").get(0);
			// d1 is 01:00Z and d2 is 00:00Z, so d2 is before d1, min is d2, max is d1 and the gap
			// is 3600000 ms. In Paris after the change to summer time, d1 reads 03:00.
			assertEquals(List.of(true, false, false, "2024-03-31T01:00:00+01:00", "2024-03-31T03:00:00+02:00", 3600000L, "2024-03-31T03:00:00"), o.subList(0, 7));
			// now is checked only to within a minute of the clock, because its exact value changes
			// on every run.
			assertTrue(Duration.between(Instant.parse((String) o.get(7)), Instant.now()).abs().getSeconds() < 60);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void jsonFunctions() throws Exception {
		// In '{!!y!!:2}', each !! becomes a double quote, as the expected [{"y":2}] shows.
		List<Object> o = run("define stream js (a string, b string, context object); from js select json:array(a) as one, json:array(a, b) as two,"
				+ " json:array('{!!y!!:2}') as quoted, json:obj('k', a) as obj insert into Out;",
				"<js><a>{\"x\":1}</a><b>[1,2]</b></js>").get(0);
		// json:obj stores a as a JSON string, so its inner quotes come out escaped instead of
		// nested as an object.
		assertEquals(List.of("[{\"x\":1}]", "[{\"x\":1},[1,2]]", "[{\"y\":2}]", "{\"k\":\"{\\\"x\\\":1}\"}"), o);
	}

	@Test
	void strFunctions() throws Exception {
		List<Object> o = run("define stream txt (a string, b string, context object); from txt select str:concat(a, '-', b) as c, str:split(a, ',', 1) as s,"
				+ " str:lower(a) as l, str:contains(a, 'World') as has, str:equalsIgnoreCase(a, b) as eq insert into Out;",
				"<txt><a>Hello,World</a><b>hello,world</b></txt>").get(0);
		// split with index 1 on ',' gives "World", and equalsIgnoreCase matches the two case
		// variants.
		assertEquals(List.of("Hello,World-hello,world", "World", "hello,world", true, true), o);
	}

	@Test
	void wrongCallsAreRejectedWhenTheAppIsCreated() throws Exception {
		SiddhiManager manager = new CepRulesManagerCommand("http://localhost/cep", null, new HashMap<>()).getSiddhiManager();
		// Each call breaks an arity or type rule: one argument where two are needed, an int where
		// a string is required, or two objects for countNodes.
		for (String call : List.of("node:getId(s)", "model:countNodes(o, o)", "util:randbound(1, 2)", "date:isBefore(s)", "date:min(s, 1)", "date:max(s)", "date:getDuration(s, 1)")) {
			// Validation errors raised in init surface as SiddhiAppCreationException when the
			// runtime is built.
			assertThrows(SiddhiAppCreationException.class,
					() -> manager.createSiddhiAppRuntime("define stream in (s string, o object); from in select " + call + " as x insert into Out;"), call);
		}
	}
}
