/*
 * Stand-in for the missing framework class GJaxbQuery (neo4j): a Cypher query for the governance Neo4j
 * service and the knowledge space it runs in.
 */
package fr.belmerix.gind.neo4j;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "query")
public class GJaxbQuery extends AbstractJaxbObject {

	protected String query;
	protected GJaxbSelectedKnowledgeSpace selectedKnowledgeSpace;

	public void setQuery(String query) {
		this.query = query;
	}

	public GJaxbSelectedKnowledgeSpace getSelectedKnowledgeSpace() {
		return selectedKnowledgeSpace;
	}

	public void setSelectedKnowledgeSpace(GJaxbSelectedKnowledgeSpace selectedKnowledgeSpace) {
		this.selectedKnowledgeSpace = selectedKnowledgeSpace;
	}

}
