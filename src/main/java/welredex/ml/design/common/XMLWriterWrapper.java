/*
 * Writes XML through a StAX writer while tracking depth for pretty printing. Each start element is
 * held in _pending with its attributes until the next start, text, end or document end flushes it.
 * At an end, a still pending element becomes a self-closing one when inlining is on. _hadChild
 * decides whether an end tag goes on its own indented line.
 */
package welredex.ml.design.common;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An XMLWriter over a StAX stream writer. A start element is held back until its content begins,
 * so attributes can still be added and an empty element can be closed inline.
 */
public class XMLWriterWrapper implements XMLWriter
{
	private final XMLStreamWriter _writer;
	private boolean _pretty = false;
	private int _indent = 0;
	private boolean _inlining = false;
	/**
	 * Counts open elements, the pending one included; a new line is indented by _depth times
	 * _indent spaces.
	 */
	private int _depth = 0;
	/** Name of the start element not written yet, or null. */
	private String _pending = null;
	/**
	 * Attributes of the pending element, in call order, written when it is flushed.
	 */
	private final List<String[]> _pendingAttrs = new ArrayList<String[]>();
	/** True when the element just closed or opened holds child elements, so its end goes on a new line. */
	private boolean _hadChild = false;

	public XMLWriterWrapper(XMLStreamWriter writer)
	{
		_writer = writer;
	}

	public XMLWriterWrapper(Writer out, XMLOutputFactory factory) throws XMLStreamException
	{
		this(factory.createXMLStreamWriter(out));
	}

	public void setPrettyPrinting(boolean pretty)
	{
		_pretty = pretty;
	}

	public void setIndent(int indent)
	{
		_indent = indent;
	}

	public void setInlining(boolean inlining)
	{
		_inlining = inlining;
	}

	public void trackEmptyElements()
	{
		_inlining = true;
	}

	public void writeStartDocument() throws XMLStreamException
	{
		_writer.writeStartDocument("UTF-8", "1.0");
	}

	public void writeEndDocument() throws XMLStreamException
	{
		flushPending(false);
		newLine(0);
		_writer.writeEndDocument();
		_writer.flush();
	}

	public void writeStartElement(String name) throws XMLStreamException
	{
		// A parent still pending now gets content, so it is written as a full start tag.
		flushPending(false);
		newLine(_depth);
		_pending = name;
		_hadChild = false;
		_depth++;
	}

	public void writeEndElement() throws XMLStreamException
	{
		_depth--;
		if (_pending != null && _inlining) {
			flushPending(true);
		} else {
			flushPending(false);
			// With only text or nothing inside, the end tag stays on the same line as its start.
			if (_hadChild)
				newLine(_depth);
			_writer.writeEndElement();
		}
		// Tells the enclosing element that it held a child, so its own end tag breaks the line.
		// With indent 2 and inlining on, start a, start b, end, end gives \n<a>\n  <b/>\n</a>.
		_hadChild = true;
	}

	public void writeAttr(String name, String value) throws XMLStreamException
	{
		if (value == null)
			return;
		// Attributes may only follow writeStartElement, before any content flushes it.
		if (_pending == null)
			throw new XMLStreamException("Attribute " + name + " outside a start element");
		_pendingAttrs.add(new String[] { name, value });
	}

	public void writeAttr(String name, int value) throws XMLStreamException
	{
		writeAttr(name, Integer.toString(value));
	}

	public void writeAttr(String name, boolean value) throws XMLStreamException
	{
		writeAttr(name, Boolean.toString(value));
	}

	public void writeAttr(String name, Object value) throws XMLStreamException
	{
		writeAttr(name, value == null ? null : value.toString());
	}

	public void writeCharacters(String text) throws XMLStreamException
	{
		flushPending(false);
		_writer.writeCharacters(text);
	}

	public void close() throws XMLStreamException
	{
		_writer.flush();
		_writer.close();
	}

	private void flushPending(boolean empty) throws XMLStreamException
	{
		if (_pending == null)
			return;
		if (empty)
			_writer.writeEmptyElement(_pending);
		else
			_writer.writeStartElement(_pending);
		for (String[] attr : _pendingAttrs)
			_writer.writeAttribute(attr[0], attr[1]);
		_pending = null;
		_pendingAttrs.clear();
	}

	private void newLine(int depth) throws XMLStreamException
	{
		if (!_pretty)
			return;
		StringBuilder sb = new StringBuilder("\n");
		for (int i = depth * _indent; i > 0; i--)
			sb.append(' ');
		_writer.writeCharacters(sb.toString());
	}
}
