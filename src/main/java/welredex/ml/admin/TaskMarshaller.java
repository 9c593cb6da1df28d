/*
 * Converts a Task to its XML definition and back. fromXML starts at the task start tag, reads the
 * two attributes, then reads command elements in order until the next tag is not a start tag.
 * toXML writes the same shape. fromString and toString run these two methods over a string with
 * the default XML factories. The name is not part of the XML, so a task read back has no name
 * until setName is called.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes the XML definition of a task:
 * &lt;task description="" schema-name=""&gt;&lt;command type=""&gt;parameters&lt;/command&gt;...&lt;/task&gt;.
 * The task's name is not part of it.
 */
public class TaskMarshaller extends XMLMarshallerImpl
{
    /**
     * Reading and writing share these element and attribute names, so changing one changes the
     * stored format on both sides.
     */
    static final String TASK = "task";
    static final String COMMAND = "command";
    static final String DESCRIPTION = "description";
    static final String SCHEMA_NAME = "schema-name";
    static final String TYPE = "type";

    TaskMarshaller()
    {
    }

    public XMLObject fromXML( XMLReader x ) throws XMLStreamException
    {
        Task    task = new Task();
        x.skipToStartTag( TASK );
        task.setDescription( x.getAttr( DESCRIPTION, null ) );
        task.setSchemaName( x.getAttr( SCHEMA_NAME, null ) );
        // Moves to the first command start tag, or to the task's end tag when there are no
        // commands. In that case the loop does not run.
        x.nextTag();
        while( x.isStartElement() )
        {
            if( !x.getLocalName().equals( COMMAND ) )
                throw new XMLStreamException( "Unexpected tag within a task: " + x.getLocalName() );
            // newCommand appends the command, so commands keep their order from the XML. The type
            // attribute is read back with valueOf, so a name that matches no CommandType, or a
            // missing attribute, throws.
            Command cmd = task.newCommand( Command.CommandType.valueOf( x.getAttr( TYPE, null ) ) );
            cmd.readParameters( x );
            x.skipOverEndTag( COMMAND );
            // Skips the whitespace between elements, so the loop test sees the next command tag or
            // the task's end tag.
            x.skipWhiteSpace();
        }
        x.skipOverEndTag( TASK );
        return task;
    }

    public void toXML( XMLObject object, XMLWriter x ) throws XMLStreamException
    {
        Task    task = (Task)object;
        x.writeStartElement( TASK );
        x.writeAttr( DESCRIPTION, task.getDescription() );
        x.writeAttr( SCHEMA_NAME, task.getSchemaName() );
        for( Command cmd : task.getCommands() )
        {
            x.writeStartElement( COMMAND );
            x.writeAttr( TYPE, cmd.getType() );
            cmd.writeParameters( x );
            x.writeEndElement();
        }
        x.writeEndElement();
    }

    /**
     * Reads a task from the text of its definition.
     */
    public XMLObject fromString( String s ) throws XMLStreamException
    {
        XMLReader   x = new XMLReader( new StringReader( s ), getDefaultXMLInputFactory() );
        try
        {
            return fromXML( x );
        }
        finally
        {
            // The reader is closed in finally, so it is closed even when parsing throws.
            x.close();
        }
    }

    /**
     * The text of the task's definition.
     */
    public String toString( Task task ) throws XMLStreamException
    {
        StringWriter    out = new StringWriter();
        XMLWriter       x = new XMLWriterWrapper( out, getDefaultXMLOutputFactory() );
        x.writeStartDocument();
        toXML( task, x );
        x.writeEndDocument();
        x.close();
        return out.toString();
    }
}
