/*
 * Stand-in for the missing framework class GJaxbEndpointReferenceType: a WS-Addressing endpoint reference
 * reduced to its Address, as used for consumer, producer and subscription references.
 */
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndpointReferenceType", namespace = "http://www.w3.org/2005/08/addressing")
public class GJaxbEndpointReferenceType extends AbstractJaxbObject {

	@XmlElement(name = "Address", namespace = "http://www.w3.org/2005/08/addressing", required = true)
	protected String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
