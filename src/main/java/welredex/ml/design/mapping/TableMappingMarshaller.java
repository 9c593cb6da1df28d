/*
 * Converts a TableMapping to and from a table-mapping element whose children are its column
 * mappings, its value mappings and optional sync settings. fromXML reads the element's attributes,
 * then loops over the children and adds mappings in document order. toXML writes all column
 * mappings, then all value mappings, then the sync settings, so mappings that were interleaved
 * come back grouped. A column mapping's consolidated-table attribute is written only when it
 * differs from the table mapping's, and reading fills the missing value back in from the table
 * mapping.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes a TableMapping:
 * <pre>
 * &lt;table-mapping enabled remote-table consolidated-table&gt;
 *   &lt;column-mapping remote-column consolidated-table consolidated-column direction enabled/&gt;
 *   &lt;value-mapping expression consolidated-table consolidated-column enabled/&gt;
 *   &lt;sync-settings .../&gt;
 * &lt;/table-mapping&gt;
 * </pre>
 * A column mapping's consolidated table defaults to the mapping's.
 */
public class TableMappingMarshaller extends XMLMarshallerImpl {

    static final String TABLE_MAPPING = "table-mapping";
    static final String COLUMN_MAPPING = "column-mapping";
    static final String VALUE_MAPPING = "value-mapping";
    static final String ENABLED = "enabled";
    static final String REMOTE_TABLE = "remote-table";
    static final String CONSOLIDATED_TABLE = "consolidated-table";
    static final String REMOTE_COLUMN = "remote-column";
    static final String CONSOLIDATED_COLUMN = "consolidated-column";
    static final String DIRECTION = "direction";
    static final String EXPRESSION = "expression";

    public static XMLMarshaller getInstance() {
        return _instance;
    }

    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        reader.skipToStartTag(TABLE_MAPPING);
        // An absent consolidated-table attribute passes null to DTableReference.fromName; the same
        // reference also becomes the default for every child mapping below.
        DTableReference consolidated = DTableReference.fromName(reader.getAttr(CONSOLIDATED_TABLE, null));
        TableMapping tm = new TableMapping(DTableReference.fromName(reader.getAttr(REMOTE_TABLE, null)),
                                           consolidated);
        tm.setEnabled(reader.getAttrBoolean(ENABLED, true));
        reader.nextTag();
        // Each pass starts on a child start tag and ends after skipping whitespace, so the loop
        // stops at the closing table-mapping tag.
        while (reader.isStartElement()) {
            String tag = reader.getLocalName();
            if (tag.equals(SyncSettingsMarshaller.SYNC_SETTINGS)) {
                tm.setSyncSettings((SyncSettings)SyncSettingsMarshaller.getInstance().fromXML(reader));
            } else {
                String table = reader.getAttr(CONSOLIDATED_TABLE, null);
                // Example: inside a table-mapping with consolidated-table orders, a column-mapping
                // without that attribute maps into orders, while one naming items maps into items.
                DTableReference consTable = table == null ? consolidated : DTableReference.fromName(table);
                DColumnReference consColumn = new DColumnReference(reader.getAttr(CONSOLIDATED_COLUMN, null));
                ColumnMapping m;
                if (tag.equals(COLUMN_MAPPING)) {
                    // A missing direction reads as BOTH; Enum.valueOf throws
                    // IllegalArgumentException for a name that is not one of the constants.
                    m = new ColumnMapping(new DColumnReference(reader.getAttr(REMOTE_COLUMN, null)), consTable,
                        consColumn, ColumnMapping.Direction.valueOf(reader.getAttr(DIRECTION, "BOTH")));
                } else if (tag.equals(VALUE_MAPPING)) {
                    // A value mapping has no remote column, and its constructor fixes its
                    // direction to UPLOAD, so no direction attribute is read.
                    m = new ValueMapping(reader.getAttr(EXPRESSION, null), consTable, consColumn);
                } else {
                    throw new XMLStreamException("Unexpected tag " + tag + " within body of " + TABLE_MAPPING);
                }
                // Enabled defaults to true, and writeConsolidated always writes it.
                m.setEnabled(reader.getAttrBoolean(ENABLED, true));
                tm.addMapping(m);
                reader.skipOverEndTag(tag);
            }
            reader.skipWhiteSpace();
        }
        reader.skipOverEndTag(TABLE_MAPPING);
        return tm;
    }

    public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
        TableMapping tm = (TableMapping)object;
        writer.writeStartElement(TABLE_MAPPING);
        writer.writeAttr(ENABLED, tm.isEnabled());
        writer.writeAttr(REMOTE_TABLE, tm.getRemoteTable());
        writer.writeAttr(CONSOLIDATED_TABLE, tm.getConsolidatedTable());
        // getMappings leaves out value mappings, so each value mapping is written once, by the
        // loop below.
        for (ColumnMapping m : tm.getMappings()) {
            writer.writeStartElement(COLUMN_MAPPING);
            writer.writeAttr(REMOTE_COLUMN, m.getRemoteColumn());
            writeConsolidated(tm, m, writer);
            writer.writeAttr(DIRECTION, m.getDirection());
            writer.writeEndElement();
        }
        for (ValueMapping m : tm.getValueMappings()) {
            writer.writeStartElement(VALUE_MAPPING);
            writer.writeAttr(EXPRESSION, m.getExpression());
            writeConsolidated(tm, m, writer);
            writer.writeEndElement();
        }
        if (tm.getSyncSettings() != null) {
            tm.getSyncSettings().toXML(writer);
        }
        writer.writeEndElement();
    }

    /**
     * Writes the attributes that column and value mappings share; it is called after the child's
     * start tag and before its end tag.
     */
    private void writeConsolidated(TableMapping tm, ColumnMapping m, XMLWriter writer)
        throws XMLStreamException {
        if (!m.getConsolidatedTable().equals(tm.getConsolidatedTable())) {
            writer.writeAttr(CONSOLIDATED_TABLE, m.getConsolidatedTable());
        }
        writer.writeAttr(CONSOLIDATED_COLUMN, m.getConsolidatedColumn());
        writer.writeAttr(ENABLED, m.isEnabled());
    }

    private static final XMLMarshaller _instance = new TableMappingMarshaller();
}
