/*
 * Stand-in for the missing framework class GJaxbEventAction: what a fired rule emits,
 * <eventAction> with eventElementName and topic (xs:QName), schemaDefinition (content or url) and
 * publishDestination*.
 */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbEventAction extends AbstractJaxbObject {

	private QName eventElementName;
	private QName topic;
	private SchemaDefinition schemaDefinition;
	private List<String> publishDestination;

	public QName getEventElementName() {
		return eventElementName;
	}

	public QName getTopic() {
		return topic;
	}

	public SchemaDefinition getSchemaDefinition() {
		return schemaDefinition;
	}

	public List<String> getPublishDestination() {
		if (publishDestination == null) {
			publishDestination = new ArrayList<>();
		}
		return publishDestination;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SchemaDefinition extends AbstractJaxbObject {
		private String content;
		private String url;

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}
	}
}
