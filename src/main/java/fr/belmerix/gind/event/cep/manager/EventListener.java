/*
 * Acts as the Siddhi query callback of one interpretation rule, turning the rule's output events
 * into WS-Notification messages. For each event action of the rule, the constructor loads the XML
 * schema describing the event element to emit. It also works out the output attribute names from
 * the rule's select clause. When the query fires, receive takes the last output event and maps its
 * values by position onto those names. It then builds the event element from the schema, attaches
 * a context of qualified-name values and sends one SOAP notification per publish destination of
 * each action.
 */
package fr.belmerix.gind.event.cep.manager;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.commons.utils.xml.XMLPrettyPrinter;
import fr.belmerix.gind.event.helper.WSNHelper;
import fr.belmerix.gind.event.producer.NotificationManagerImpl;
import fr.belmerix.gind.marshaller.JSONJAXBContext;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.model.interpretation.config.GJaxbEventAction;
import fr.belmerix.gind.model.interpretation.config.GJaxbInterpretationConfig;
import fr.belmerix.gind.schema10.XSD2XMLImpl;
import fr.belmerix.gind.schema10.XSDSchemaManager;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;
import gind.org.w3._2001.xmlschema.GJaxbElement;
import gind.org.w3._2001.xmlschema.GJaxbSchema;

import io.siddhi.core.event.Event;
import io.siddhi.core.query.output.callback.QueryCallback;
import io.siddhi.core.util.EventPrinter;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/***
 * Query callback of a rule: turns its output events into notifications
 *
 */
public class EventListener extends QueryCallback {
	private static final Logger LOG = LoggerFactory.getLogger(EventListener.class.getName());

	private GJaxbInterpretationConfig rule = null;
	private List<GJaxbEventAction> actions = null;
	private String producerAddress;
	/**
	 * Holds one schema manager per action, keyed by the event element name it produces; when two
	 * actions share an element name, the one loaded later replaces the earlier.
	 */
	private Map<QName, XSDSchemaManager> mapSchemaManagers = new HashMap<>();
	/**
	 * Holds the aliases of the rule's select clause in order; the name at index i labels value i
	 * of an output event.
	 */
	private List<String> outputParamsName = new ArrayList<String>();
	private NotificationManagerImpl subscriber = null;
	private SOAPSender sender = new SOAPSender(new SOAPInterceptor[0]);

	public EventListener(String producerAddress, GJaxbInterpretationConfig rule,
			NotificationManagerImpl subscriber) throws Exception {

		this.rule = rule;
		this.actions = this.rule.getEventAction();
		this.producerAddress = producerAddress;
		this.subscriber = subscriber;

		this.subscriber.getNotifier().setName("cep");
		
		for (GJaxbEventAction action : actions) {
			GJaxbSchema schema = null;
			if (action.getSchemaDefinition().getContent() != null) {
				schema = XMLJAXBContext.getInstance()
						.unmarshallDocument(DOMUtil.getInstance().parse(
								new ByteArrayInputStream(action.getSchemaDefinition().getContent().getBytes())),
								GJaxbSchema.class);
			} else if (action.getSchemaDefinition().getUrl().startsWith("classpath://")) {
				URL jar = Thread.currentThread().getContextClassLoader()
						.getResource(action.getSchemaDefinition().getUrl().replace("classpath://", ""));
				schema = XMLJAXBContext.getInstance()
						.unmarshallDocument(DOMUtil.getInstance().parse(jar.openStream()), GJaxbSchema.class);
				schema.setBaseURI(jar.toURI());
			} else {
				schema = XMLJAXBContext.getInstance().unmarshallDocument(DOMUtil.getInstance()
						.parse(new URL(action.getSchemaDefinition().getUrl()).openStream()), GJaxbSchema.class);
			}
			XSDSchemaManager manager = new XSDSchemaManager(new GJaxbSchema[] { schema });
			mapSchemaManagers.put(action.getEventElementName(), manager);
			// We add an empty element with the name of the qname to create the
			// topic if its not created yet before that they try to publish
			if (action.getTopic() != null) {
				Document doc = DOMUtil.getInstance().newDocument();
				Element elmt = doc.createElementNS(action.getTopic().getNamespaceURI(), action.getTopic().getLocalPart());
				this.subscriber.getTopicset().getAny().add(elmt);
			}
		}
		outputParamsName = getOutputParamsName(rule);
	}

	/**
	 * Extracts the alias after each " as " in the select clause. For "from S select a as x, max(b,
	 * c) as y insert into O", the text between select and insert into is " a as x, max(b, c) as y
	 * ". The comma inside the parentheses is kept, while the top-level comma becomes ';'. This
	 * gives the items "a as x" and "max(b, c) as y", hence [x, y].
	 */
	private List<String> getOutputParamsName(GJaxbInterpretationConfig rule) {
		List<String> params = new ArrayList<>();
		// The select part for eval is just before the insert instruction
		// it's possible that we have 'having' or a 'group by' instruction
		String def = rule.getCepRule().getRule();
		int insert_index = def.indexOf("insert into");
		int having_index = def.indexOf("having");
		int group_index = def.indexOf("group by");
		int index = insert_index;
		if (having_index > -1 && group_index > -1) {
			index = (having_index < group_index) ? having_index : group_index;
		}
		// The select text ends at "having" when present, otherwise at "group by", otherwise at
		// "insert into".
		if (having_index > -1) {
			index = having_index;
		} else if (group_index > -1) {
			index = group_index;
		}
		String outputSelect = def.substring(def.indexOf("select") + "select".length(), index);

		// To handle function in the output we replace the , by a ;
		StringBuilder builder = new StringBuilder(outputSelect);
		char currentChar;
		// Only commas at parenthesis depth zero separate output items.
		int parenthesisDepth = 0;
		for (int currentIndex = 0; currentIndex < builder.length(); currentIndex++) {
			currentChar = builder.charAt(currentIndex);

			if (currentChar == '(') {
				parenthesisDepth++;
			}
			if (currentChar == ')') {
				parenthesisDepth--;
			}

			if ((currentChar == ',') && (parenthesisDepth == 0)) {
				builder.setCharAt(currentIndex, ';');
			}
		}
		String[] outputs = builder.toString().split(";");
		for (String output : outputs) {
			// Newlines and tabs become spaces so that an alias split across lines is still found;
			// an item with no " as " past its first character is dropped and gets no name.
			output = output.replaceAll("\\n", " ").replaceAll("\\t", " ");
			if (output.indexOf(" as ") > 0) {
				params.add(output.split(" as ")[1].trim());
			}
		}
		List<String> cleanParams = new ArrayList<>();
		params.forEach(p -> {
			// Only the first word after the alias keyword is kept.
			cleanParams.add(p.split(" ")[0].trim());
		});
		return cleanParams;
	}

	/**
	 * Called when the rule emits events to its output. We create the XML
	 * document from the last event emitted and send it as a notification
	 * (WS-Notification) to each publish destination.
	 */
	public void receive(long timeStamp, Event[] inEvents, Event[] removeEvents) {
		System.out.println("****** CEP targeted !!!\n");
		EventPrinter.print(timeStamp, inEvents, removeEvents);
		if ((inEvents != null) && (inEvents.length > 0)) {
			LOG.debug("Rule triggered: " + rule.getName());
			System.out.println("*********** Rule triggered: " + rule.getName());
			// the last event contains an aggregation of the
			// parameter of the rule.
			Event outputEvent = inEvents[inEvents.length - 1];
			for (GJaxbEventAction action : actions) {
				// Each action builds its own event element from its own schema; a failure in one
				// action is printed and the remaining actions still run.
				XSDSchemaManager manager = mapSchemaManagers.get(action.getEventElementName());
				GJaxbElement elmt = manager.getElement(action.getEventElementName());
				try {
					Element elmtXml = XSD2XMLImpl.getInstance().generateElement(elmt, null,
							createData(outputParamsName, outputEvent), manager);

					// We add the context at the end of the event
					Map<QName, String> context = getEventContext(outputEvent);
					// If nothing in the rule and no context we at least add the
					// collaboration name and the ks
					if (context.get(new QName("http://www.gind.belmerix.fr", "collaborationName")) == null)
						context.put(new QName("http://www.gind.belmerix.fr", "collaborationName"),
								rule.getContext().getCollaborationName());
					// As for the collaboration name above, a knowledge space name already present
					// in the event context takes precedence over the rule's own value.
					if (context.get(new QName("http://www.gind.belmerix.fr", "knowledgeSpaceName")) == null)
						context.put(new QName("http://www.gind.belmerix.fr", "knowledgeSpaceName"),
								rule.getContext().getKnowledgeSpaceName());

					// The rule's data source list travels in the context as a JSON string,
					// replacing any value already stored under that key.
					if (rule.getContext().getDataSourcesConcerned() != null) {
						context.put(new QName("http://www.gind.belmerix.fr", "dataSourcesConcerned"),
								JSONJAXBContext.getInstance()
										.marshallAnyElement(rule.getContext().getDataSourcesConcerned()));
					}

					Document doc = DOMUtil.getInstance().createDocumentFromElement(elmtXml);

					QName topicUsed = action.getTopic();

					// For each destination, we publish the event on the
					// corresponding topic
					for (String publisher : action.getPublishDestination()) {
						// One notification is built and sent per destination, each addressed to
						// that destination and carrying this listener's producer address and the
						// action's topic.
						GJaxbNotify notify = WSNHelper.getInstance().createNotification(publisher, producerAddress,
								topicUsed, doc, context);

						LOG.debug("notification created for " + publisher + " producer : " + producerAddress
								+ " on topic " + topicUsed);
						Document requestResultEvent = XMLJAXBContext.getInstance().marshallAnyElement(notify);
						LOG.debug("newEvent: " + XMLPrettyPrinter.print(requestResultEvent));
						LOG.debug("************ SEND COMPLEX EVENT FROM CEP: \n"
								+ XMLPrettyPrinter.print(requestResultEvent));
						System.out.println(
								"************ SEND COMPLEX EVENT FROM CEP: \n" + XMLPrettyPrinter.print(requestResultEvent));

						sender.sendSoapRequest(requestResultEvent, publisher, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pairs each output value with the alias at the same position, so the select clause and the
	 * event data must line up. A null value throws an exception naming its position and alias. The
	 * placeholders ${timeStamp}, ${collaborationName} and ${knowledgeSpaceName} become the event
	 * timestamp or the rule's context values, and a HashMap such as the context is stored as is. A
	 * value containing '{' followed later by '}' is parsed as a QName, so "{urn:a}b" gives
	 * namespace urn:a and local part b; anything else is stored unchanged.
	 */
	private Map<String, Object> createData(List<String> outputParamsName, Event outputEvent) throws Exception {
		Map<String, Object> data = new HashMap<>();
		int indice = 0;
		for (Object d : outputEvent.getData()) {
			if (d == null) {
				throw new Exception(
						"Missing " + indice + " element " + outputParamsName.get(indice) + " in the rule.");
			}
			// Placeholders are replaced by their values
			if (d.equals("${timeStamp}")) {
				data.put(outputParamsName.get(indice), outputEvent.getTimestamp());
			} else if (d.equals("${collaborationName}")) {
				data.put(outputParamsName.get(indice), rule.getContext().getCollaborationName());
			} else if (d.equals("${knowledgeSpaceName}")) {
				data.put(outputParamsName.get(indice), rule.getContext().getKnowledgeSpaceName());
			} else if (d instanceof HashMap) {
				data.put(outputParamsName.get(indice), d);
			} else if (d.toString().indexOf("{") >= 0
					&& d.toString().indexOf("}", (d.toString().indexOf('{')) + 1) >= 0) {
				data.put(outputParamsName.get(indice), QName.valueOf(d.toString()));
			} else {
				data.put(outputParamsName.get(indice), d);
			}
			indice++;
		}
		return data;
	}

	/**
	 * Returns the context carried by the event, or an empty map
	 * 
	 * @param outputEvent
	 * @throws Exception
	 */
	private Map<QName, String> getEventContext(Event outputEvent) throws Exception {
		// The last data of the event is the context
		Map<QName, String> context = new HashMap<>();
		// The returned map is the event's own object, not a copy, so entries added by receive are
		// written into the event data; a last value that is not a Map yields a new empty map.
		if (outputEvent.getData()[outputEvent.getData().length - 1] instanceof Map) {
			context = (Map) outputEvent.getData()[outputEvent.getData().length - 1];
		}
		return context;
	}
}
