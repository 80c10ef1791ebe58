/*
 * Stand-in for the missing framework class GJaxbNode: a generic model node (<node>: id, type as
 * xs:QName, property*, geolocation), the geolocation holding itemView* each with a point or a
 * predefinedShape (point or circle with its center).
 */
package fr.belmerix.gind.modeler.genericmodel;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

@XmlRootElement(name = "node")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbNode extends AbstractJaxbObject {

	private String id;
	private QName type;
	private List<GJaxbProperty> property;
	private Geolocation geolocation;

	public String getId() {
		return id;
	}

	public QName getType() {
		return type;
	}

	public List<GJaxbProperty> getProperty() {
		if (property == null) {
			property = new ArrayList<>();
		}
		return property;
	}

	public Geolocation getGeolocation() {
		return geolocation;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Geolocation extends AbstractJaxbObject {
		private List<ItemView> itemView;

		public List<ItemView> getItemView() {
			if (itemView == null) {
				itemView = new ArrayList<>();
			}
			return itemView;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ItemView extends AbstractJaxbObject {
		private Point point;
		private PredefinedShape predefinedShape;

		public Point getPoint() {
			return point;
		}

		public boolean isSetPoint() {
			return point != null;
		}

		public PredefinedShape getPredefinedShape() {
			return predefinedShape;
		}

		public boolean isSetPredefinedShape() {
			return predefinedShape != null;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PredefinedShape extends AbstractJaxbObject {
		private Point point;
		private Circle circle;

		public Point getPoint() {
			return point;
		}

		public Circle getCircle() {
			return circle;
		}

		public boolean isSetCircle() {
			return circle != null;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Circle extends AbstractJaxbObject {
		private Point center;

		public Point getCenter() {
			return center;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Point extends AbstractJaxbObject {
		private float latitude;
		private float longitude;
		private float altitude;

		public float getLatitude() {
			return latitude;
		}

		public float getLongitude() {
			return longitude;
		}

		public float getAltitude() {
			return altitude;
		}
	}
}
