/*
 * Stand-in for the missing framework class GJaxbPublishModelEvent: the event that publishes a
 * generic model, <publishModelEvent><model><nodes><gm:node/></nodes>*<edges><gm:edge/></edges>*</model>,
 * each nodes/edges wrapper holding one generic model node or edge.
 */
package fr.belmerix.gind.eventtype;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.modeler.genericmodel.GJaxbEdge;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "publishModelEvent")
@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbPublishModelEvent extends AbstractJaxbObject {

	private static final String GENERIC_MODEL_NS = "http://www.gind.belmerix.fr/modeler/genericModel";

	private Model model;

	@XmlRootElement(name = "model")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Model extends AbstractJaxbObject {
		private List<Nodes> nodes;
		private List<Edges> edges;

		public List<Nodes> getNodes() {
			if (nodes == null) {
				nodes = new ArrayList<>();
			}
			return nodes;
		}

		public List<Edges> getEdges() {
			if (edges == null) {
				edges = new ArrayList<>();
			}
			return edges;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Nodes extends AbstractJaxbObject {
		@XmlElement(namespace = GENERIC_MODEL_NS)
		private GJaxbNode node;

		public GJaxbNode getNode() {
			return node;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Edges extends AbstractJaxbObject {
		@XmlElement(namespace = GENERIC_MODEL_NS)
		private GJaxbEdge edge;

		public GJaxbEdge getEdge() {
			return edge;
		}
	}
}
