/*
 * Contract for objects that write themselves as XML through an XMLWriter.
 */
package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

public interface ToXML {
	public void toXML(XMLWriter writer) throws XMLStreamException;
}
