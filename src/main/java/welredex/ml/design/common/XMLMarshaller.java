/*
 * Contract for one kind of XMLObject: fromXML reads one object from the reader's position, toXML
 * writes one, and the factory getters supply the StAX factories that XMLReader and XMLWriter are
 * built on.
 */
package welredex.ml.design.common;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Turns one kind of XMLObject into XML and back.
 */
public interface XMLMarshaller
{
	public XMLObject fromXML(XMLReader reader) throws XMLStreamException;

	public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException;

	public XMLInputFactory getDefaultXMLInputFactory();

	public XMLOutputFactory getDefaultXMLOutputFactory();
}
