/*
 * Tests the XML writer wrapper and reader by writing one small document and reading it back. The
 * document has attributes of several types, a null attribute, an empty element and text that needs
 * escaping. The write helper sets pretty printing and inlining separately, so one test can compare
 * both layouts. The read test walks the pretty, inlined output tag by tag. A last test covers
 * StringHelper.removeTag on connection strings.
 */
package welredex.ml.design.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class XMLWriterReaderTest
{
    /**
     * Only the default XML factories inherited from XMLMarshallerImpl are used here. The two
     * abstract methods are stubbed because no object is marshalled.
     */
    private static final XMLMarshallerImpl FACTORIES = new XMLMarshallerImpl()
    {
        public XMLObject fromXML(XMLReader reader) { return null; }
        public void toXML(XMLObject object, XMLWriter writer) {}
    };

    private String write(boolean pretty, boolean inline) throws Exception
    {
        StringWriter out = new StringWriter();
        XMLWriter w = new XMLWriterWrapper(out, FACTORIES.getDefaultXMLOutputFactory());
        w.setPrettyPrinting(pretty);
        w.setIndent(2);
        w.setInlining(inline);
        w.writeStartDocument();
        w.writeStartElement("model");
        w.writeAttr("name", "m<1>");
        w.writeAttr("count", 3);
        w.writeAttr("on", true);
        // A null attribute value is left out of the output, as both expected strings show.
        w.writeAttr("none", (Object)null);
        w.writeStartElement("empty");
        w.writeEndElement();
        w.writeStartElement("text");
        w.writeCharacters("a & b");
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndDocument();
        w.close();
        String xml = out.toString();
        // Everything up to the end of the XML declaration is cut off, so the expected strings do
        // not depend on how the declaration is written.
        return xml.substring(xml.indexOf("?>") + 2);
    }

    @Test
    void prettyOutputWithEmptyElementsInline() throws Exception
    {
        // With inlining, an element with no content becomes one self-closing tag. With neither
        // pretty printing nor inlining, it gets a start and an end tag, and there are no newlines
        // or indents.
        assertEquals("\n<model name=\"m&lt;1&gt;\" count=\"3\" on=\"true\">\n  <empty/>\n  <text>a &amp; b</text>\n</model>\n",
            write(true, true));
        assertEquals("<model name=\"m&lt;1&gt;\" count=\"3\" on=\"true\"><empty></empty><text>a &amp; b</text></model>",
            write(false, false));
    }

    @Test
    void readsBackWhatWasWritten() throws Exception
    {
        XMLReader r = new XMLReader(new StringReader(write(true, true)), FACTORIES.getDefaultXMLInputFactory());
        r.skipToStartTag("model");
        assertEquals("m<1>", r.getAttr("name", null));
        assertEquals(3, r.getAttrInt("count", 0));
        assertTrue(r.getAttrBoolean("on", false));
        assertNull(r.getAttr("none", null));
        // An attribute absent from the element gives the default that was passed in, here 7.
        assertEquals(7, r.getAttrInt("missing", 7));
        r.nextTag();
        assertEquals("empty", r.getLocalName());
        // An element with no text gives the supplied default rather than an empty string.
        assertEquals("dflt", r.readAllElementCharacters("dflt"));
        r.skipOverEndTag("empty");
        // After the end tag of empty, skipping the whitespace written by pretty printing leaves
        // the reader on the start tag of text.
        r.skipWhiteSpace();
        assertEquals("text", r.getLocalName());
        assertEquals("a & b", r.readAllElementCharacters(null));
        r.nextTag();
        // Once the text content has been read, the next tag is the end tag of model, not a start
        // tag.
        assertFalse(r.isStartElement());
        r.skipOverEndTag("model");
        r.close();
    }

    @Test
    void removeTagTakesOnePairOutOfAConnectionString()
    {
        assertEquals("UID=dba;ENG=x", StringHelper.removeTag("UID=dba;PWD=sql;ENG=x", "PWD"));
        // The tag name matches regardless of case, and removing the last pair keeps the separator
        // that came before it.
        assertEquals("UID=dba;", StringHelper.removeTag("UID=dba;pwd=sql", "PWD"));
        // A key that only ends with the tag name, as XPWD does, is not matched.
        assertEquals("UID=dba;XPWD=1", StringHelper.removeTag("UID=dba;XPWD=1", "PWD"));
    }
}
