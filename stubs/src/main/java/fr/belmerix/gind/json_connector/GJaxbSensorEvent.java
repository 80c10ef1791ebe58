/*
 * Stand-in for the missing framework class GJaxbSensorEvent: the event a sensor connector sends,
 * <sensorEvent> with eventId, sensorId, sensorType, sensorNature, date (xs:dateTime), position/point,
 * data (dedicated, quantitative, media, others/knowledge/value with generic model node or edge
 * events), collaborationName and knowledgeSpaceName.
 */
package fr.belmerix.gind.json_connector;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.modeler.genericmodel.GJaxbEdge;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement(name = "sensorEvent")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbSensorEvent extends AbstractJaxbObject {

	private static final String GENERIC_MODEL_NS = "http://www.gind.belmerix.fr/modeler/genericModel";

	private String eventId;
	private String sensorId;
	private String sensorType;
	private SensorNature sensorNature;
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar date;
	private Position position;
	private Data data;
	private String collaborationName;
	private String knowledgeSpaceName;

	public String getEventId() {
		return eventId;
	}

	public String getSensorId() {
		return sensorId;
	}

	public String getSensorType() {
		return sensorType;
	}

	public SensorNature getSensorNature() {
		return sensorNature;
	}

	public XMLGregorianCalendar getDate() {
		return date;
	}

	public Position getPosition() {
		return position;
	}

	public Data getData() {
		return data;
	}

	public String getCollaborationName() {
		return collaborationName;
	}

	public String getKnowledgeSpaceName() {
		return knowledgeSpaceName;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SensorNature extends AbstractJaxbObject {
		private String dedicatedNature;
		private String quantitativeNature;
		private String socialNature;
		private String mediaNature;

		public String getDedicatedNature() {
			return dedicatedNature;
		}

		public String getQuantitativeNature() {
			return quantitativeNature;
		}

		public String getSocialNature() {
			return socialNature;
		}

		public String getMediaNature() {
			return mediaNature;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Position extends AbstractJaxbObject {
		private Point point;

		public Point getPoint() {
			return point;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Point extends AbstractJaxbObject {
		private float latitude;
		private float longitude;
		private float altitude;
		private String markerIcon;

		public float getLatitude() {
			return latitude;
		}

		public float getLongitude() {
			return longitude;
		}

		public float getAltitude() {
			return altitude;
		}

		public String getMarkerIcon() {
			return markerIcon;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Data extends AbstractJaxbObject {
		private Dedicated dedicated;
		private Quantitative quantitative;
		private Media media;
		private Others others;

		public Dedicated getDedicated() {
			return dedicated;
		}

		public Quantitative getQuantitative() {
			return quantitative;
		}

		public Media getMedia() {
			return media;
		}

		public Others getOthers() {
			return others;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Dedicated extends AbstractJaxbObject {
		private boolean value;

		public boolean isValue() {
			return value;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Quantitative extends AbstractJaxbObject {
		private float value;

		public float getValue() {
			return value;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Media extends AbstractJaxbObject {
		private String value;

		public String getValue() {
			return value;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Others extends AbstractJaxbObject {
		private Knowledge knowledge;

		public Knowledge getKnowledge() {
			return knowledge;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Knowledge extends AbstractJaxbObject {
		private KnowledgeValue value;

		public KnowledgeValue getValue() {
			return value;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class KnowledgeValue extends AbstractJaxbObject {
		private NodeEvent addNodeEvent;
		private NodeEvent updateNodeEvent;
		private NodeEvent removeNodeEvent;
		private EdgeEvent addEdgeEvent;
		private EdgeEvent updateEdgeEvent;
		private EdgeEvent removeEdgeEvent;

		public NodeEvent getAddNodeEvent() {
			return addNodeEvent;
		}

		public NodeEvent getUpdateNodeEvent() {
			return updateNodeEvent;
		}

		public NodeEvent getRemoveNodeEvent() {
			return removeNodeEvent;
		}

		public EdgeEvent getAddEdgeEvent() {
			return addEdgeEvent;
		}

		public EdgeEvent getUpdateEdgeEvent() {
			return updateEdgeEvent;
		}

		public EdgeEvent getRemoveEdgeEvent() {
			return removeEdgeEvent;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class NodeEvent extends AbstractJaxbObject {
		@XmlElement(namespace = GENERIC_MODEL_NS)
		private GJaxbNode node;

		public GJaxbNode getNode() {
			return node;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class EdgeEvent extends AbstractJaxbObject {
		@XmlElement(namespace = GENERIC_MODEL_NS)
		private GJaxbEdge edge;

		public GJaxbEdge getEdge() {
			return edge;
		}
	}
}
