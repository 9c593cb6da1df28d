package welredex.ml.design.common;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

/**
 * Base of the marshallers: the StAX factories they read and write with. External entities are
 * not resolved.
 */
public abstract class XMLMarshallerImpl implements XMLMarshaller
{
	public XMLInputFactory getDefaultXMLInputFactory()
	{
		// Factory lookup goes through the context class loader. This library's loader is put in
		// place, and the finally restores the old one even when lookup throws.
		ClassLoader saved = CLUtils.swap();
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// With DTDs and external entities off, a document cannot pull in outside content.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			return factory;
		} finally {
			CLUtils.swap(saved);
		}
	}

	public XMLOutputFactory getDefaultXMLOutputFactory()
	{
		ClassLoader saved = CLUtils.swap();
		try {
			return XMLOutputFactory.newInstance();
		} finally {
			CLUtils.swap(saved);
		}
	}
}
