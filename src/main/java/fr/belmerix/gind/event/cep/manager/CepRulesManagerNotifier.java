/*
 * Receives WS-Notification messages for the CEP engine and feeds each event they carry into every
 * Siddhi runtime whose rule listens to that event. notify first rebuilds the event as a DOM
 * document and gathers the values of any context element in the notification. It then asks
 * findExecutionsPlanRuntime which runtimes apply, using the runtime and rule maps held by the
 * shared CepRulesManagerCommand, and sensor events are further filtered by the data sources each
 * rule names. For every chosen runtime, the TransformerManager turns the payload into a value
 * array laid out for the input stream definition, which is then sent with the current time.
 */
package fr.belmerix.gind.event.cep.manager;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.commons.utils.xml.XMLPrettyPrinter;
import fr.belmerix.gind.event.cep.transformer.TransformerManager;
import fr.belmerix.gind.event.consumer.AbstractNotifierClient;
import fr.belmerix.gind.gov.core.client.util.Neo4JId;
import fr.belmerix.gind.json_connector.GJaxbSensorEvent;
import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.model.interpretation.config.GJaxbInterpretationConfig;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotificationMessageHolderType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import io.siddhi.core.SiddhiAppRuntime;
import io.siddhi.core.stream.input.InputHandler;
import io.siddhi.query.api.definition.StreamDefinition;

import jakarta.jws.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@WebService(serviceName = "NotifierClientService", portName = "NotifierClientEndpoint", targetNamespace = "http://www.gind.belmerix.fr/notifier", wsdlLocation = "/wsdl/notifier.wsdl", endpointInterface = "fr.belmerix.gind.notifier.NotifierClient")
public class CepRulesManagerNotifier extends AbstractNotifierClient {

	private static final Logger LOG = LoggerFactory.getLogger(CepRulesManagerNotifier.class.getName());

	/**
	 * Counts handled notifications across all instances; in this class it is only read for the
	 * debug log at the end of notify.
	 */
	private static int cpt = 0;
	/**
	 * Supplies the per-rule runtime and rule maps read during matching, and the trigger event
	 * names reported when nothing matches.
	 */
	private CepRulesManagerCommand cmc = null;
	private String producerAddress = null;
	private TransformerManager transformerManager = null;

	public CepRulesManagerNotifier(String producerAddress, CepRulesManagerCommand cmc) throws Exception {
		super(producerAddress);
		this.producerAddress = producerAddress;
		this.cmc = cmc;
		transformerManager = new TransformerManager();
	}

	/**
	 * Synchronized, so events are pushed to the runtimes one notification at a time; any failure
	 * is logged and swallowed, so the caller never receives an exception.
	 */
	public synchronized void notify(GJaxbNotify notify) {

		LOG.debug("Executing operation notify on cep");
		try {
			Document event = getEventInNotify(notify);
			LOG.debug("****** Notify on CEP: \n" + XMLPrettyPrinter.print(event));
			// Extract the context from the Notify to add it at the end of the
			// event
			System.out.println("****** Notify on CEP: \n" + XMLPrettyPrinter.print(event));
			// Each child of a context element in the gind namespace becomes one entry keyed by its
			// qualified name, with its text as value; a later child with the same name replaces
			// the earlier one.
			Map<QName, String> context = new HashMap<>();
			for (Object obj : notify.getAny()) {
				Element elmt = (Element) obj;
				if (elmt.getLocalName().equals("context") && elmt.getNamespaceURI().equals("http://www.gind.belmerix.fr")) {
					List<Element> childs = DOMUtil.getInstance().getElements(elmt);
					childs.forEach(e -> {
						QName qname = new QName(e.getNamespaceURI(), e.getLocalName());
						String value = e.getTextContent();
						context.put(qname, value);
					});
				}
			}

			QName eventQName = new QName(event.getDocumentElement().getNamespaceURI(), event.getDocumentElement().getLocalName());
			List<SiddhiAppRuntime> executionPlanRuntimes;
			// the command's maps are read while no request of the command changes them
			synchronized (cmc) {
				executionPlanRuntimes = findExecutionsPlanRuntime(event);
			}
			if (!executionPlanRuntimes.isEmpty()) {
				for (SiddhiAppRuntime executionPlanRuntime : executionPlanRuntimes) {
					// A rule that fails on the event leaves the event to the other rules.
					try {
						System.out.println("Rule activates : " + executionPlanRuntime.getName());
						LOG.debug("Rule activates : " + executionPlanRuntime.getName());
						// The input stream is looked up by the event's local name, so a rule's input
						// stream must be named after the root element of the events it consumes.
						InputHandler inputHandler = executionPlanRuntime.getInputHandler(eventQName.getLocalPart());
						StreamDefinition definition = executionPlanRuntime.getStreamDefinitionMap()
								.get(inputHandler.getStreamId());

						// Converts the root element plus the collected context into an array laid out
						// for this particular stream definition.
						Object[] data = transformerManager.transformPayloadToOrderingValue(event.getDocumentElement(), definition,
								context);
						System.out.println("Data : " + printEventData(data));
						LOG.debug("Data : " + printEventData(data));
						// The arrival time is used as the event timestamp, not any time carried in the
						// payload.
						inputHandler.send(System.currentTimeMillis(), data);
					} catch (Exception e) {
						LOG.error(e.getMessage(), e);
					}
				}
			} else {
				// No rule for the given event
				String errorMsg = "Impossible to find rules corresponding to event: " + eventQName + ". Existing rules: "
						+ cmc.getTriggerEventNameOfRules();
				LOG.warn(errorMsg);
			}
			LOG.debug("****** NUMBER OF NOTIFICATION RECEIVED ON CEP: " + (++cpt));
		} catch (Exception e1) {
			LOG.error(e1.getMessage(), e1);
			e1.printStackTrace();
		}
	}

	/**
	 * Renders the values as a bracketed list and drops the separator after the last one; for
	 * example {3, "a"} gives [3, a].
	 */
	private String printEventData(Object[] data) {
		String res = "[";
		for (Object obj : data) {
			res += obj + ", ";
		}
		res = res.substring(0, res.length() - ", ".length());
		res += "]";
		return res;
	}

	/**
	 * Collects the runtimes keyed by the event's qualified name in every entry of the command's
	 * runtime map. Events other than a json_connector sensorEvent take all of them. For a
	 * sensorEvent, each runtime name minus "_CallBack" is looked up as a rule name in every rule
	 * map. A rule with a non-empty data source list keeps the runtime only when ruleIsForSensor
	 * matches, and a rule without one always keeps it. The contains checks stop the same runtime
	 * from being added twice.
	 */
	private synchronized List<SiddhiAppRuntime> findExecutionsPlanRuntime(Document event) throws Exception {
		QName eventQName = new QName(event.getDocumentElement().getNamespaceURI(), event.getDocumentElement().getLocalName());
		List<SiddhiAppRuntime> res = new ArrayList<SiddhiAppRuntime>();
		for (Map<QName, List<SiddhiAppRuntime>> mapExec : cmc.getMapExecRuntime().values()) {
			if (mapExec.get(eventQName) != null) {
				// We try to find the rule to apply only when we receive a new
				// sensorEvent
				List<SiddhiAppRuntime> siddhiAppRuntimes = mapExec.get(eventQName);
				if (event.getDocumentElement().getLocalName().equals("sensorEvent")
						&& event.getDocumentElement().getNamespaceURI().equals("http://www.gind.belmerix.fr/json_connector")) {
					GJaxbSensorEvent sensorEvent = XMLJAXBContext.getInstance().unmarshallDocument(event, GJaxbSensorEvent.class);

					for (SiddhiAppRuntime siddhiAppRuntime : siddhiAppRuntimes) {
						String ruleName = siddhiAppRuntime.getName().replace("_CallBack", "");
						for (Map<String, GJaxbInterpretationConfig> rulesMap : cmc.getMapRules().values()) {
							GJaxbInterpretationConfig rule = rulesMap.get(ruleName);
							if (rule != null) {
								if (rule.getContext().getDataSourcesConcerned() != null && !rule.getContext().getDataSourcesConcerned().getDataSourceId().isEmpty()) {
									if(ruleIsForSensor(sensorEvent, rule)) {
										if (!res.contains(siddhiAppRuntime)) {
											res.add(siddhiAppRuntime);
										}
									}
								} else 
								if (!res.contains(siddhiAppRuntime)) {
									res.add(siddhiAppRuntime);								
								}
							}
						}
					}
				} else {
					res.addAll(siddhiAppRuntimes);
				}
			}
		}
		return res;
	}

	/**
	 * Both identifiers are normalised with Neo4JId.cleanId and compared: the rule applies as soon
	 * as any cleaned data source id equals the cleaned sensor id.
	 */
	public boolean ruleIsForSensor(GJaxbSensorEvent sensorEvent, GJaxbInterpretationConfig rule) {
		String sensorEventId = Neo4JId.cleanId(sensorEvent.getSensorId());
		for(String dataSourceID: rule.getContext().getDataSourcesConcerned().getDataSourceId()) {
			String dsId = Neo4JId.cleanId(dataSourceID);
			if(dsId.equals(sensorEventId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the last notification message is kept. A DOM payload is moved into a new document with
	 * adoptNode, while a JAXB payload is marshalled. With no messages the result is null.
	 */
	private Document getEventInNotify(GJaxbNotify notify) throws Exception {
		Document doc = null;
		for (GJaxbNotificationMessageHolderType msgh : notify.getNotificationMessage()) {
			if (msgh.getMessage().getAny() instanceof Element) {
				Element elmt = (Element) msgh.getMessage().getAny();
				doc = DOMUtil.getInstance().newDocument();
				doc.appendChild(doc.adoptNode(elmt));
			} else {
				doc = XMLJAXBContext.getInstance().marshallAnyElement((AbstractJaxbObject) msgh.getMessage().getAny());
			}
		}
		return doc;
	}
}
