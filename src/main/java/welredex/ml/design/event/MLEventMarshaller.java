/*
 * Reads and writes MLEvent objects, choosing the table subclass by whether a table attribute is
 * present. The event name is matched against the server names of MLEventID, and script texts
 * travel as element text. A null script writes no element and so reads back as null.
 */
package welredex.ml.design.event;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes an event:
 * &lt;event name table&gt;&lt;generated-script&gt;...&lt;/generated-script&gt;&lt;user-script&gt;...&lt;/user-script&gt;&lt;/event&gt;.
 * A table event names its table.
 */
public class MLEventMarshaller extends XMLMarshallerImpl {

    static final String EVENT = "event";
    static final String NAME = "name";
    static final String TABLE = "table";
    static final String GENERATED_SCRIPT = "generated-script";
    static final String USER_SCRIPT = "user-script";

    public static XMLMarshaller getInstance() {
        return _instance;
    }

    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        reader.skipToStartTag(EVENT);
        String name = reader.getAttr(NAME, null);
        MLEventID id = MLEventID.fromEventName(name);
        // A missing name also ends here, since fromEventName matches nothing for null.
        if (id == null) {
            throw new XMLStreamException("Unknown event " + name);
        }
        String table = reader.getAttr(TABLE, null);
        MLEvent event = table == null ? new MLEvent(id) : new MLTableEvent(id, DTableReference.fromName(table));
        // Lands on the first child's start tag, or on the event's end tag when there is no child,
        // which ends the loop at once.
        reader.nextTag();
        while (reader.isStartElement()) {
            String tag = reader.getLocalName();
            // Leaves the reader on the child's end tag; an empty element gives an empty script,
            // not null.
            String text = reader.readAllElementCharacters("");
            // Children may come in any order; a repeated tag keeps its last text.
            if (tag.equals(GENERATED_SCRIPT)) {
                event.setGeneratedScript(text);
            } else if (tag.equals(USER_SCRIPT)) {
                event.setUserScript(text);
            } else {
                throw new XMLStreamException("Unexpected tag " + tag + " within body of " + EVENT);
            }
            // Moves to the next child or to the event's end tag.
            reader.nextTag();
        }
        reader.skipOverEndTag(EVENT);
        return event;
    }

    public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
        MLEvent event = (MLEvent)object;
        writer.writeStartElement(EVENT);
        writer.writeAttr(NAME, event.getID().getEventName());
        if (event instanceof MLTableEvent) {
            writer.writeAttr(TABLE, ((MLTableEvent)event).getTable());
        }
        // The generated script is written before the user script, though the reader takes either
        // order.
        writeScript(writer, GENERATED_SCRIPT, event.getGeneratedScript());
        writeScript(writer, USER_SCRIPT, event.getUserScript());
        writer.writeEndElement();
    }

    private void writeScript(XMLWriter writer, String tag, MLEvent.Script script) throws XMLStreamException {
        if (script != null) {
            writer.writeStartElement(tag);
            writer.writeCharacters(script.getText());
            writer.writeEndElement();
        }
    }

    private static final XMLMarshaller _instance = new MLEventMarshaller();
}
