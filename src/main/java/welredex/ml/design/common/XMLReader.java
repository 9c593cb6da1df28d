package welredex.ml.design.common;

import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Moves through the XML of the marshallers tag by tag, over a StAX stream reader.
 */
public class XMLReader
{
	private final XMLStreamReader _reader;

	public XMLReader(XMLStreamReader reader)
	{
		_reader = reader;
	}

	public XMLReader(Reader in, XMLInputFactory factory) throws XMLStreamException
	{
		this(factory.createXMLStreamReader(in));
	}

	/**
	 * Moves to the start tag with the given name, staying put when already on it.
	 */
	public void skipToStartTag(String name) throws XMLStreamException
	{
		// Checks before it advances, so a reader already on the tag does not move. Reaching the
		// end of input throws.
		while (!(isStartElement() && _reader.getLocalName().equals(name))) {
			if (!_reader.hasNext())
				throw new XMLStreamException("Missing start tag " + name);
			_reader.next();
		}
	}

	/**
	 * Moves past the end tag with the given name.
	 */
	public void skipOverEndTag(String name) throws XMLStreamException
	{
		while (!(_reader.getEventType() == XMLStreamConstants.END_ELEMENT
				&& _reader.getLocalName().equals(name))) {
			if (!_reader.hasNext())
				throw new XMLStreamException("Missing end tag " + name);
			_reader.next();
		}
		// Steps one event past the end tag so the next read starts after the element. At the end
		// of the document it stays put.
		if (_reader.hasNext())
			_reader.next();
	}

	/**
	 * Moves to the next start or end tag.
	 */
	public void nextTag() throws XMLStreamException
	{
		// Always advances at least once. A call made on a start tag therefore reaches its first
		// child or its own end tag, passing over any text.
		do {
			if (!_reader.hasNext())
				throw new XMLStreamException("Unexpected end of document");
			_reader.next();
		} while (!_reader.isStartElement() && !_reader.isEndElement());
	}

	/**
	 * Moves over white space, comments and processing instructions.
	 */
	public void skipWhiteSpace() throws XMLStreamException
	{
		while (_reader.hasNext()
				&& (_reader.isWhiteSpace()
					|| _reader.getEventType() == XMLStreamConstants.COMMENT
					|| _reader.getEventType() == XMLStreamConstants.PROCESSING_INSTRUCTION)) {
			_reader.next();
		}
	}

	public boolean isStartElement()
	{
		return _reader.isStartElement();
	}

	public String getLocalName()
	{
		return _reader.getLocalName();
	}

	public String getAttr(String name, String defaultValue)
	{
		// Looks the attribute up with no namespace. An empty value counts as present, not as
		// missing.
		String value = _reader.getAttributeValue(null, name);
		return value == null ? defaultValue : value;
	}

	public int getAttrInt(String name, int defaultValue) throws XMLStreamException
	{
		String value = getAttr(name, null);
		if (value == null)
			return defaultValue;
		try {
			// Blanks around the number are allowed, so " 12 " gives 12. Any other text fails with
			// the attribute named.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new XMLStreamException("Attribute " + name + " is not a number: " + value);
		}
	}

	public boolean getAttrBoolean(String name, boolean defaultValue)
	{
		String value = getAttr(name, null);
		// Any value other than true, in any case, gives false, so "yes" reads as false.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/**
	 * Reads the text of the current element and stops on its end tag. An element with no text
	 * gives the default.
	 */
	public String readAllElementCharacters(String defaultValue) throws XMLStreamException
	{
		// getElementText needs the reader on a start tag and fails on a child element. It leaves
		// the reader on the element's end tag.
		String text = _reader.getElementText();
		return text.length() == 0 ? defaultValue : text;
	}

	public void close() throws XMLStreamException
	{
		_reader.close();
	}
}
