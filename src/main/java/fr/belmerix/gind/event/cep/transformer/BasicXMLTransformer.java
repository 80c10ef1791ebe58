/*
 * Converts DOM element payloads into ordered value arrays for a Siddhi stream. Four shapes are
 * tested in order: a wrapper whose first child is a generic model node, a json_connector
 * sensorEvent element, a wrapper whose first child is an EventType model, and finally any other
 * element, whose leaf texts are converted by attribute type. Only the sensorEvent branch walks the
 * stream definition's attribute list to decide what to emit and in what order. Every branch ends
 * by appending the context map, so the last array slot is always that map.
 */
package fr.belmerix.gind.event.cep.transformer;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.event.cep.extensions.model.bo.EdgeBO;
import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;
import fr.belmerix.gind.eventtype.GJaxbPublishModelEvent;
import fr.belmerix.gind.json_connector.GJaxbSensorEvent;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.definition.StreamDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class BasicXMLTransformer extends AbstractDataTransformer {

	public BasicXMLTransformer() {
	}

	/* Getters */
	public String getName() {
		// Returns the fully qualified class name, which TransformerManager writes to its debug log
		// when this transformer is chosen.
		return this.getClass().getName();
	}

	public boolean identifyPayload(Object payload) throws Exception {
		// Accepts every DOM Element whatever its name or namespace, so once TransformerManager
		// reaches this transformer it takes all Element payloads.
		return payload instanceof Element;
	}

	public Object[] transformPayloadToOrderingValue(Object payload, StreamDefinition definition, Map<QName, String> context) throws Exception {
		// Values are collected in the order the stream expects them; the context map is always
		// added last after the chosen branch has run.
		List<Object> dt = new ArrayList<Object>();
		Element event = (Element) payload;

		// This branch tests the payload's first child element, not the payload itself, looking for
		// a node in the generic model namespace.
		if (DOMUtil.getInstance().getFirstElement(event) != null && DOMUtil.getInstance().getFirstElement(event).getLocalName().equals("node")
				&& "http://www.gind.belmerix.fr/modeler/genericModel".equals(DOMUtil.getInstance().getFirstElement(event).getNamespaceURI())) {

			// The child is copied into a document of its own so it can be unmarshalled as a
			// standalone GJaxbNode.
			GJaxbNode node = XMLJAXBContext.getInstance()
					.unmarshallDocument(DOMUtil.getInstance().createDocumentFromElement(DOMUtil.getInstance().getFirstElement(event)), GJaxbNode.class);

			// The whole node becomes one value wrapped in NodeBO, so this branch yields exactly
			// two values: the node and then the context map.
			dt.add(new NodeBO(node));

		} else if (event.getLocalName().equals("sensorEvent")
				&& event.getNamespaceURI().equals("http://www.gind.belmerix.fr/json_connector")) {

			// Unlike the node and model branches, here the payload element itself is the
			// sensorEvent and is unmarshalled directly.
			GJaxbSensorEvent sensorEvent = XMLJAXBContext.getInstance().unmarshallDocument(DOMUtil.getInstance().createDocumentFromElement(event),
					GJaxbSensorEvent.class);

			dt.clear();
			// Values follow the stream's attribute order, with each attribute name naming a getter
			// path whose steps are joined by "__"; for example position__point__latitude reads
			// getPosition().getPoint().getLatitude(). An attribute with no matching branch aborts
			// the whole conversion.
			for (Attribute attr : definition.getAttributeList()) {
				/* Id */
				if ("eventId".equals(attr.getName())) {
					dt.add(sensorEvent.getEventId());
				} else if ("sensorId".equals(attr.getName())) {
					dt.add(sensorEvent.getSensorId());
				} else if ("sensorType".equals(attr.getName())) {
					// The sensor type is emitted as its string form rather than as the JAXB value
					// itself.
					dt.add(sensorEvent.getSensorType().toString());
				}
				/* SensorNature */
				else if ("sensorNature__dedicatedNature".equals(attr.getName())) {
					// Each nature field yields its string form, or null when either the nature
					// block or that particular nature is absent, so the stream still receives a
					// value in this position.
					dt.add((sensorEvent.getSensorNature() != null && sensorEvent.getSensorNature().getDedicatedNature() != null)
							? sensorEvent.getSensorNature().getDedicatedNature().toString() : null);
				} else if ("sensorNature__quantitativeNature".equals(attr.getName())) {
					dt.add((sensorEvent.getSensorNature() != null && sensorEvent.getSensorNature().getQuantitativeNature() != null)
							? sensorEvent.getSensorNature().getQuantitativeNature().toString() : null);
				} else if ("sensorNature__socialNature".equals(attr.getName())) {
					dt.add((sensorEvent.getSensorNature() != null && sensorEvent.getSensorNature().getSocialNature() != null)
							? sensorEvent.getSensorNature().getSocialNature().toString() : null);
				} else if ("sensorNature__mediaNature".equals(attr.getName())) {
					dt.add((sensorEvent.getSensorNature() != null && sensorEvent.getSensorNature().getMediaNature() != null)
							? sensorEvent.getSensorNature().getMediaNature().toString() : null);
				}
				/* Date */
				else if ("date".equals(attr.getName())) {
					// The date is emitted as text, so the matching stream attribute holds its
					// string form.
					dt.add(sensorEvent.getDate().toString());

				}
				/* Position */
				else if ("position__point__latitude".equals(attr.getName())) {
					// Position fields are passed through in their native types rather than
					// stringified, and are null whenever the position or its point is missing.
					dt.add((sensorEvent.getPosition() != null && sensorEvent.getPosition().getPoint() != null)
							? sensorEvent.getPosition().getPoint().getLatitude() : null);
				} else if ("position__point__longitude".equals(attr.getName())) {
					dt.add((sensorEvent.getPosition() != null && sensorEvent.getPosition().getPoint() != null)
							? sensorEvent.getPosition().getPoint().getLongitude() : null);
				} else if ("position__point__altitude".equals(attr.getName())) {
					dt.add((sensorEvent.getPosition() != null && sensorEvent.getPosition().getPoint() != null)
							? sensorEvent.getPosition().getPoint().getAltitude() : null);
				} else if ("position__point__markerIcon".equals(attr.getName())) {
					dt.add((sensorEvent.getPosition() != null && sensorEvent.getPosition().getPoint() != null)
							? sensorEvent.getPosition().getPoint().getMarkerIcon() : null);
				}
				/* Data */
				// Bool
				else if ("data__dedicated__value".equals(attr.getName())) {
					// The data values keep their typed form (boolean, float or string, as the
					// comments above each branch note) and are null when that kind of data is
					// absent.
					dt.add((sensorEvent.getData().getDedicated() != null) ? sensorEvent.getData().getDedicated().isValue() : null);
				}
				// Float
				else if ("data__quantitative__value".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getQuantitative() != null) ? sensorEvent.getData().getQuantitative().getValue() : null);
				}
				// String
				else if ("data__media__value".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getMedia() != null) ? sensorEvent.getData().getMedia().getValue() : null);
				}
				// EventModeler
				// - Event
				else if ("data__others__knowledge__value__addNodeEvent".equals(attr.getName())) {
					// The six event attributes pass the raw JAXB event objects through; each needs
					// others, knowledge, value and the specific event to be present, otherwise
					// null is added.
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getAddNodeEvent() != null)
									? sensorEvent.getData().getOthers().getKnowledge().getValue().getAddNodeEvent() : null);
				} else if ("data__others__knowledge__value__updateNodeEvent".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateNodeEvent() != null)
									? sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateNodeEvent() : null);
				} else if ("data__others__knowledge__value__removeNodeEvent".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveNodeEvent() != null)
									? sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveNodeEvent() : null);
				} else if ("data__others__knowledge__value__addEdgeEvent".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getAddEdgeEvent() != null)
									? sensorEvent.getData().getOthers().getKnowledge().getValue().getAddEdgeEvent() : null);
				} else if ("data__others__knowledge__value__updateEdgeEvent".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateEdgeEvent() != null)
									? sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateEdgeEvent() : null);
				} else if ("data__others__knowledge__value__removeEdgeEvent".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveEdgeEvent() != null)
									? sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveEdgeEvent() : null);
				}
				// - Element
				else if ("data__others__knowledge__value__addNodeEvent__node".equals(attr.getName())) {
					// The "__node" and "__edge" variants wrap the node or edge carried by the
					// event in NodeBO or EdgeBO instead of passing the event itself; null is added
					// when any link up to the event is missing.
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getAddNodeEvent() != null)
									? new NodeBO(sensorEvent.getData().getOthers().getKnowledge().getValue().getAddNodeEvent().getNode()) : null);
				} else if ("data__others__knowledge__value__updateNodeEvent__node".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateNodeEvent() != null)
									? new NodeBO(sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateNodeEvent().getNode()) : null);
				} else if ("data__others__knowledge__value__removeNodeEvent__node".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveNodeEvent() != null)
									? new NodeBO(sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveNodeEvent().getNode()) : null);
				} else if ("data__others__knowledge__value__addEdgeEvent__edge".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getAddEdgeEvent() != null)
									? new EdgeBO(sensorEvent.getData().getOthers().getKnowledge().getValue().getAddEdgeEvent().getEdge()) : null);
				} else if ("data__others__knowledge__value__updateEdgeEvent__edge".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateEdgeEvent() != null)
									? new EdgeBO(sensorEvent.getData().getOthers().getKnowledge().getValue().getUpdateEdgeEvent().getEdge()) : null);
				} else if ("data__others__knowledge__value__removeEdgeEvent__edge".equals(attr.getName())) {
					dt.add((sensorEvent.getData().getOthers() != null && sensorEvent.getData().getOthers().getKnowledge() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue() != null
							&& sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveEdgeEvent() != null)
									? new EdgeBO(sensorEvent.getData().getOthers().getKnowledge().getValue().getRemoveEdgeEvent().getEdge()) : null);
				} else if (!Arrays.asList("collaborationName", "knowledgeSpaceName", "context").contains(attr.getName())) {
					// Any other stream attribute without a branch above makes the whole payload fail, so
					// adding an attribute to the stream definition needs a matching branch here. The
					// meta data and context attributes, last in the stream, are filled after the loop.
					throw new Exception("Attr '" + attr.getName() + "' not found !!!");
				}
			}
			// META DATA
			dt.add(sensorEvent.getCollaborationName());
			dt.add(sensorEvent.getKnowledgeSpaceName());

		} else if (DOMUtil.getInstance().getFirstElement(event) != null && DOMUtil.getInstance().getFirstElement(event).getLocalName().equals("model")
				&& "http://www.gind.belmerix.fr/EventType".equals(DOMUtil.getInstance().getFirstElement(event).getNamespaceURI())) {
			// Third branch: the first child is a model in the EventType namespace, unmarshalled on
			// its own as GJaxbPublishModelEvent.Model.
			GJaxbPublishModelEvent.Model model = XMLJAXBContext.getInstance().unmarshallDocument(
					DOMUtil.getInstance().createDocumentFromElement(DOMUtil.getInstance().getFirstElement(event)), GJaxbPublishModelEvent.Model.class);

			// The nodes and edges sit inside wrapper objects; they are unwrapped into a fresh
			// GJaxbGenericModel so the stream gets one plain generic model value.
			GJaxbGenericModel newModel = new GJaxbGenericModel();
			model.getNodes().forEach(n -> newModel.getNode().add(n.getNode()));
			model.getEdges().forEach(e -> newModel.getEdge().add(e.getEdge()));

			dt.add(newModel);

		} else {
			// Fallback for any other element: the payload is flattened by recursing down to its
			// leaf elements.
			this.createObjectFromElement(event, definition, dt);
		}

		// Appended in every branch, so the stream's final attribute must accept the context map.
		dt.add(context); 		// Context

		// The array length is the number of collected values plus one for the context; for example
		// a fallback element with two leaves gives three entries.
		return dt.toArray(new Object[dt.size()]);
	}

	/**
	 * Depth-first walk in document order: an element with child elements recurses into each of
	 * them, and a leaf element contributes exactly one value. Order therefore follows the XML, not
	 * the definition; <e><a>1</a><b><c>x</c></b></e> gives the value of a, then that of c.
	 */
	private void createObjectFromElement(Element parent, StreamDefinition definition, List<Object> data) throws Exception {
		List<Element> childs = DOMUtil.getInstance().getElements(parent);

		if (childs.size() > 0) {
			for (Element child : childs) {
				this.createObjectFromElement(child, definition, data);
			}
		} else {
			// Only leaf text is used; text sitting beside child elements is ignored because such
			// parents recurse instead of reading their content.
			data.add(this.createData(parent.getLocalName(), parent.getTextContent(), definition));
		}
	}

	/**
	 * Converts one leaf's text into the Java type the stream declares for the attribute whose name
	 * equals the leaf's local name.
	 */
	private Object createData(String name, String value, StreamDefinition definition) {
		Object data = value;

		// The leaf's local name must match an attribute of the stream, since its position is used
		// to fetch the declared type.
		int attributePosition = definition.getAttributePosition(name);
		Attribute attr = definition.getAttributeList().get(attributePosition);

		// For example an INT attribute with text "42" becomes Integer 42, while text "4.2" makes
		// Integer.valueOf throw a NumberFormatException that aborts the payload.
		switch (attr.getType()) {
		case BOOL:
			// Boolean.valueOf never fails: any text other than "true", ignoring case, becomes
			// false.
			data = Boolean.valueOf(value);
			break;
		case DOUBLE:
			data = Double.valueOf(value);
			break;
		case FLOAT:
			data = Float.valueOf(value);
			break;
		case INT:
			data = Integer.valueOf(value);
			break;
		case LONG:
			data = Long.valueOf(value);
			break;
		case STRING:
			data = String.valueOf(value);
			break;
		default:
			// Types without a case, such as OBJECT, keep the raw text unchanged.
			data = value;
			break;
		}

		return data;
	}

}
