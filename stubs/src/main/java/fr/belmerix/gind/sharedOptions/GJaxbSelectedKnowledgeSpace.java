/*
 * Stand-in for the missing framework class GJaxbSelectedKnowledgeSpace (sharedOptions): the collaboration
 * and knowledge space a governance core query runs in.
 */
package fr.belmerix.gind.sharedOptions;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class GJaxbSelectedKnowledgeSpace extends AbstractJaxbObject {

	protected String collaborationName;
	protected String knowledgeName;

	public void setCollaborationName(String collaborationName) {
		this.collaborationName = collaborationName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

}
