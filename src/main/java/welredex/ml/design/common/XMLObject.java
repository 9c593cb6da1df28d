package welredex.ml.design.common;

/**
 * An object that its marshaller writes as XML and reads back.
 */
public interface XMLObject extends ToXML
{
	/**
	 * The marshaller that reads and writes this object's class.
	 */
	public XMLMarshaller getXMLMarshaller();
}
