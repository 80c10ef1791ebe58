package fr.belmerix.gind.event.cep.transformer;

import static org.junit.jupiter.api.Assertions.*;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import io.siddhi.query.compiler.SiddhiCompiler;
import java.io.ByteArrayInputStream;
import java.util.Map;
import javax.xml.namespace.QName;
import org.junit.jupiter.api.Test;

class BasicXMLTransformerTest {
	static final Map<QName, String> CONTEXT = Map.of(new QName("http://www.gind.belmerix.fr", "user"), "bob");
	static final String GM = " xmlns:gm='http://www.gind.belmerix.fr/modeler/genericModel'";

	static Object[] transform(String attributes, String xml) throws Exception {
		return new TransformerManager().transformPayloadToOrderingValue(
				DOMUtil.getInstance().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement(),
				SiddhiCompiler.parseStreamDefinition("define stream e (" + attributes + ")"), CONTEXT);
	}

	@Test
	void xmlShapes() throws Exception {
		assertArrayEquals(new Object[] { "a", 1, 2L, 1.5f, 2.5, true, CONTEXT }, transform("s string, i int, l long, f float, d double, b bool, c object",
				"<e xmlns='urn:x'><s>a</s><i>1</i><l>2</l><g><f>1.5</f><d>2.5</d></g><b>true</b></e>"));

		Object[] node = transform("n object, c object", "<e" + GM + "><gm:node><gm:id>n1</gm:id></gm:node></e>");
		assertTrue(((NodeBO) node[0]).getId().equals("n1") && node[1] == CONTEXT);

		Object[] model = transform("m object, c object", "<e" + GM + "><et:model xmlns:et='http://www.gind.belmerix.fr/EventType'><et:nodes><gm:node><gm:id>n1</gm:id>"
				+ "</gm:node></et:nodes><et:nodes><gm:node><gm:id>n2</gm:id></gm:node></et:nodes><et:edges><gm:edge><gm:id>e1</gm:id></gm:edge></et:edges></et:model></e>");
		GJaxbGenericModel generic = (GJaxbGenericModel) model[0];
		assertTrue(generic.getNode().size() == 2 && generic.getEdge().size() == 1 && model[1] == CONTEXT);
	}

	@Test
	void sensorEventValuesByAttributeName() throws Exception {
		String event = "<j:sensorEvent xmlns:j='http://www.gind.belmerix.fr/json_connector'><j:sensorId>sA</j:sensorId><j:sensorType>T</j:sensorType>"
				+ "<j:position><j:point><j:latitude>1.5</j:latitude></j:point></j:position><j:data><j:quantitative><j:value>21.5</j:value></j:quantitative></j:data>"
				+ "<j:collaborationName>c1</j:collaborationName><j:knowledgeSpaceName>k1</j:knowledgeSpaceName></j:sensorEvent>";
		assertArrayEquals(new Object[] { 21.5f, "sA", "T", 1.5f, null, "c1", "k1", CONTEXT }, transform(
				"data__quantitative__value float, sensorId string, sensorType string, position__point__latitude float, data__media__value string, "
				+ "collaborationName string, knowledgeSpaceName string, context object", event));
		Exception e = assertThrows(Exception.class, () -> transform("sensorId string, room string", event));
		assertTrue(e.getMessage().contains("'room' not found"));
	}
}
