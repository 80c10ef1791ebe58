/*
 * Stand-in for the missing framework class AbstractJaxbObject: the common base of every GJaxb
 * model class, so that marshallers and helpers can take any of them.
 */
package fr.belmerix.gind.marshaller;

import jakarta.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class AbstractJaxbObject {
}
