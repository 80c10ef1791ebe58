/*
 * Stand-in for the missing framework class XMLPrettyPrinter: renders a DOM document as indented
 * XML text, for logs.
 */
package fr.belmerix.gind.commons.utils.xml;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLPrettyPrinter {

	public static String print(Document doc) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new UncheckedException(e.getMessage(), e);
		}
	}
}
