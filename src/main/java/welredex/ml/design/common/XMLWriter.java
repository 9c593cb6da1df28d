package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

/**
 * Writes the XML of the marshallers: elements, attributes and text, with optional pretty printing.
 */
public interface XMLWriter
{
	public void writeStartDocument() throws XMLStreamException;

	public void writeEndDocument() throws XMLStreamException;

	public void writeStartElement(String name) throws XMLStreamException;

	/**
	 * Closes the innermost open element.
	 */
	public void writeEndElement() throws XMLStreamException;

	/**
	 * A null value writes no attribute, so it reads back as the reader's default.
	 */
	public void writeAttr(String name, String value) throws XMLStreamException;

	/**
	 * Written as decimal text.
	 */
	public void writeAttr(String name, int value) throws XMLStreamException;

	/**
	 * Written as true or false.
	 */
	public void writeAttr(String name, boolean value) throws XMLStreamException;

	/**
	 * Writes the value's text; a null value writes no attribute.
	 */
	public void writeAttr(String name, Object value) throws XMLStreamException;

	/**
	 * Text content. In XMLWriterWrapper it ends the pending start tag, so any attributes must come
	 * first.
	 */
	public void writeCharacters(String text) throws XMLStreamException;

	/**
	 * Puts each element on its own line, indented by its depth.
	 */
	public void setPrettyPrinting(boolean pretty);

	/**
	 * Number of spaces per level of pretty printed output.
	 */
	public void setIndent(int indent);

	/**
	 * With inlining on, an element with no content is closed inline, as in &lt;name/&gt;.
	 */
	public void setInlining(boolean inlining);

	/**
	 * Turns inlining on.
	 */
	public void trackEmptyElements();

	/**
	 * Flushes, then closes the output.
	 */
	public void close() throws XMLStreamException;
}
