/*
 * Stand-in for the missing framework class GJaxbFilterType: the filter of a Subscribe, reduced to one
 * topic expression (an xs:QName naming a root topic, Simple dialect).
 */
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterType")
public class GJaxbFilterType extends AbstractJaxbObject {

	@XmlElement(name = "TopicExpression")
	protected QName topicExpression;

	public QName getTopicExpression() {
		return topicExpression;
	}

	public void setTopicExpression(QName topicExpression) {
		this.topicExpression = topicExpression;
	}

}
