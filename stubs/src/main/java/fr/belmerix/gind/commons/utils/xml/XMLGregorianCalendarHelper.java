/*
 * Stand-in for the missing framework class XMLGregorianCalendarHelper: gives xs:dateTime
 * calendars, either for the current time or parsed from their lexical form.
 */
package fr.belmerix.gind.commons.utils.xml;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalendarHelper {
	private static final XMLGregorianCalendarHelper INSTANCE = new XMLGregorianCalendarHelper();

	public static XMLGregorianCalendarHelper getInstance() {
		return INSTANCE;
	}

	public XMLGregorianCalendar getNewCalendar() {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
		} catch (DatatypeConfigurationException e) {
			throw new UncheckedException(e.getMessage(), e);
		}
	}

	public XMLGregorianCalendar getNewCalendar(String xsDateTime) throws DatatypeConfigurationException {
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(xsDateTime);
	}
}
