package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

/**
 * An XMLObject that writes itself through its marshaller.
 */
public abstract class XMLObjectImpl implements XMLObject
{
	public void toXML(XMLWriter writer) throws XMLStreamException
	{
		// Writing goes through the marshaller, so each class's element layout is kept in one
		// place.
		getXMLMarshaller().toXML(this, writer);
	}
}
