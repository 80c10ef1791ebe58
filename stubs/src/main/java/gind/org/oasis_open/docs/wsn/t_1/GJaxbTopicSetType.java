/*
 * Stand-in for the missing framework class GJaxbTopicSetType: a WS-Topics topic set, one DOM element
 * per topic, named by the topic's QName.
 */
package gind.org.oasis_open.docs.wsn.t_1;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TopicSetType")
public class GJaxbTopicSetType extends AbstractJaxbObject {

	@XmlAnyElement
	protected List<Object> any;

	public List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<>();
		}
		return any;
	}

}
