/*
 * Stand-in for the missing framework class GJaxbInterpretationConfig: one CEP rule,
 * <interpretationConfig> with id, name, context (collaborationName, knowledgeSpaceName,
 * subscriptionsRequired/entry*, dataSourcesConcerned/dataSourceId*), cepRule (streamDefinition,
 * rule) and eventAction*.
 */
package fr.belmerix.gind.model.interpretation.config;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "interpretationConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbInterpretationConfig extends AbstractJaxbObject {

	private String id;
	private String name;
	private Context context;
	private CepRule cepRule;
	private List<GJaxbEventAction> eventAction;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public CepRule getCepRule() {
		return cepRule;
	}

	public List<GJaxbEventAction> getEventAction() {
		if (eventAction == null) {
			eventAction = new ArrayList<>();
		}
		return eventAction;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Context extends AbstractJaxbObject {
		private String collaborationName;
		private String knowledgeSpaceName;
		private SubscriptionsRequired subscriptionsRequired;
		private DataSourcesConcerned dataSourcesConcerned;

		public String getCollaborationName() {
			return collaborationName;
		}

		public String getKnowledgeSpaceName() {
			return knowledgeSpaceName;
		}

		public SubscriptionsRequired getSubscriptionsRequired() {
			return subscriptionsRequired;
		}

		public DataSourcesConcerned getDataSourcesConcerned() {
			return dataSourcesConcerned;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SubscriptionsRequired extends AbstractJaxbObject {
		private List<GJaxbSubscriptionRequiredType> entry;

		public List<GJaxbSubscriptionRequiredType> getEntry() {
			if (entry == null) {
				entry = new ArrayList<>();
			}
			return entry;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class DataSourcesConcerned extends AbstractJaxbObject {
		private List<String> dataSourceId;

		public List<String> getDataSourceId() {
			if (dataSourceId == null) {
				dataSourceId = new ArrayList<>();
			}
			return dataSourceId;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class CepRule extends AbstractJaxbObject {
		private String streamDefinition;
		private String rule;

		public String getStreamDefinition() {
			return streamDefinition;
		}

		public String getRule() {
			return rule;
		}
	}
}
