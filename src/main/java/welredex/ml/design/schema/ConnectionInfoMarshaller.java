/*
 * Converts a ConnectionInfo to and from a single empty connection-info element whose one attribute
 * holds the connection string.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes a ConnectionInfo as &lt;connection-info connection-string="..."/&gt;.
 */
public class ConnectionInfoMarshaller extends XMLMarshallerImpl {
  static final String CONNECTION_INFO = "connection-info";
  static final String CONNECTION_STRING = "connection-string";

  public static XMLMarshaller getInstance() {
    return _instance;
  }

  public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
    reader.skipToStartTag(CONNECTION_INFO);
    // A missing connection-string attribute yields a ConnectionInfo with a null string, the same
    // state the no-argument constructor makes.
    ConnectionInfo info = new ConnectionInfo(reader.getAttr(CONNECTION_STRING, null));
    reader.skipOverEndTag(CONNECTION_INFO);
    return info;
  }

  public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
    writer.writeStartElement(CONNECTION_INFO);
    // The string goes to writeAttr unchanged, null included.
    writer.writeAttr(CONNECTION_STRING, ((ConnectionInfo) object).getAbstractConnectionInfo());
    writer.writeEndElement();
  }

  private static final XMLMarshaller _instance = new ConnectionInfoMarshaller();
}
