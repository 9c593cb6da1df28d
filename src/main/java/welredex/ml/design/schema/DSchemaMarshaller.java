/*
 * Reads and writes a whole DSchema, creating the schema, tables, types and columns through the
 * factory given at construction, so the objects are of that factory's kind. fromXML walks the
 * schema's children and hands each table to readTable, which hands each column to readColumn;
 * procedures and foreign keys are read inline. Each reading loop starts on a start tag, handles
 * one child, skips whitespace and stops at the first event that is not a start tag, then skips
 * over the parent's end tag. toXML writes each table's columns, foreign keys and triggers in that
 * order, and the procedures after all tables.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes a schema as XML, making its objects with one factory:
 * <pre>
 * &lt;schema name&gt;
 *   &lt;table catalog owner name&gt;
 *     &lt;column name ordinal type type-name identity digits scale nullable primary-key default/&gt;
 *     &lt;foreign-key name pk-catalog pk-owner pk-table&gt;&lt;column-pair column pk-column/&gt;&lt;/foreign-key&gt;
 *     &lt;trigger name events time&gt;body&lt;/trigger&gt;
 *   &lt;/table&gt;
 *   &lt;procedure name&gt;&lt;parameter name/&gt;&lt;/procedure&gt;
 * &lt;/schema&gt;
 * </pre>
 */
public class DSchemaMarshaller extends XMLMarshallerImpl {
  public DSchemaMarshaller(Factory factory) {
    _factory = factory;
  }

  public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
    reader.skipToStartTag(SCHEMA);
    DSchema schema = _factory.createSchema(reader.getAttr(NAME, null));
    reader.nextTag();
    while (reader.isStartElement()) {
      String tag = reader.getLocalName();
      // Tables and procedures may come in any order and number; any other child tag ends reading
      // with an XMLStreamException.
      if (tag.equals(TABLE)) {
        schema.addTable(readTable(reader));
      } else if (tag.equals(PROCEDURE)) {
        String name = reader.getAttr(NAME, null);
        List<String> parameters = new ArrayList<String>();
        reader.nextTag();
        // Each child start tag is taken as a parameter, and only its name attribute is read; a
        // procedure with no children gets an empty list.
        while (reader.isStartElement()) {
          parameters.add(reader.getAttr(NAME, null));
          reader.skipOverEndTag(PARAMETER);
          reader.skipWhiteSpace();
        }
        reader.skipOverEndTag(PROCEDURE);
        schema.addProcedure(name, parameters);
      } else {
        throw new XMLStreamException("Unexpected tag " + tag + " within body of " + SCHEMA);
      }
      reader.skipWhiteSpace();
    }
    reader.skipOverEndTag(SCHEMA);
    return schema;
  }

  private DTable readTable(XMLReader reader) throws XMLStreamException {
    DTable table = _factory.createTable(reader.getAttr(CATALOG, null), reader.getAttr(OWNER, null),
                                        reader.getAttr(NAME, null));
    reader.nextTag();
    while (reader.isStartElement()) {
      String tag = reader.getLocalName();
      if (tag.equals(COLUMN)) {
        table.addColumn(readColumn(reader));
        // readColumn reads only the start tag's attributes, so the column's end tag is skipped
        // here.
        reader.skipOverEndTag(COLUMN);
      } else if (tag.equals(FOREIGN_KEY)) {
        String name = reader.getAttr(NAME, null);
        String cat = reader.getAttr(PK_CATALOG, null);
        String owner = reader.getAttr(PK_OWNER, null);
        String pkTable = reader.getAttr(PK_TABLE, null);
        List<String> columns = new ArrayList<String>();
        List<String> pkColumns = new ArrayList<String>();
        reader.nextTag();
        // Column-pair children fill both lists in step, so position i in each list holds one
        // referring column and the column it refers to.
        while (reader.isStartElement()) {
          columns.add(reader.getAttr(COLUMN, null));
          pkColumns.add(reader.getAttr(PK_COLUMN, null));
          reader.skipOverEndTag(COLUMN_PAIR);
          reader.skipWhiteSpace();
        }
        reader.skipOverEndTag(FOREIGN_KEY);
        table.addForeignKey(new DForeignKey(name, cat, owner, pkTable,
            columns.toArray(new String[columns.size()]), pkColumns.toArray(new String[pkColumns.size()])));
      } else if (tag.equals(TRIGGER)) {
        String name = reader.getAttr(NAME, null);
        // Events and time default to 0 when absent and are narrowed to short, the type DTrigger
        // takes.
        short events = (short) reader.getAttrInt(EVENTS, 0);
        short time = (short) reader.getAttrInt(TIME, 0);
        // The trigger body is the element's text, read before the end tag is skipped.
        table.addTrigger(new DTrigger(name, events, time, reader.readAllElementCharacters("")));
        reader.skipOverEndTag(TRIGGER);
      } else {
        throw new XMLStreamException("Unexpected tag " + tag + " within body of " + TABLE);
      }
      reader.skipWhiteSpace();
    }
    reader.skipOverEndTag(TABLE);
    return table;
  }

  private DColumn readColumn(XMLReader reader) throws XMLStreamException {
    String typeAttr = reader.getAttr(TYPE, null);
    DType type = null;
    // Without a type attribute the column is created with a null type, which writeColumn mirrors
    // by writing no type attributes.
    if (typeAttr != null) {
      JDBCType jt = JDBCType.typeOf(typeAttr);
      if (jt == null) {
        // A type name that JDBCType.typeOf does not know fails here, before the factory is called.
        throw new XMLStreamException("Unknown type " + typeAttr);
      }
      type = _factory.createType(jt, reader.getAttr(TYPE_NAME, null),
          reader.getAttrBoolean(IDENTITY, false), reader.getAttrInt(DIGITS, 0),
          reader.getAttrInt(SCALE, 0));
    }
    try {
      // Absent attributes default to ordinal 0, nullable true, primary key false and no default;
      // writeColumn always writes nullable and primary-key.
      return _factory.createColumn(reader.getAttr(NAME, null), reader.getAttrInt(ORDINAL, 0), type,
          reader.getAttrBoolean(NULLABLE, true), reader.getAttrBoolean(PRIMARY_KEY, false),
          reader.getAttr(DEFAULT, null));
    } catch (JDBCUnknownTypeException e) {
      // The factory's unknown-type exception is rethrown as an XMLStreamException with the same
      // message, so callers handle a single exception type.
      throw new XMLStreamException(e.getMessage());
    }
  }

  public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
    DSchema schema = (DSchema) object;
    writer.writeStartElement(SCHEMA);
    writer.writeAttr(NAME, schema.getName());
    for (DTable t : schema.getTables()) {
      writer.writeStartElement(TABLE);
      writer.writeAttr(CATALOG, t.getCatalog());
      writer.writeAttr(OWNER, t.getOwnerName());
      writer.writeAttr(NAME, t.getTableName());
      for (DColumn c : t.getColumns()) {
        writeColumn(c, writer);
      }
      for (DForeignKey fk : t.getForeignKeys()) {
        writer.writeStartElement(FOREIGN_KEY);
        writer.writeAttr(NAME, fk.getName());
        writer.writeAttr(PK_CATALOG, fk.getPKTableCatalog());
        writer.writeAttr(PK_OWNER, fk.getPKTableSchema());
        writer.writeAttr(PK_TABLE, fk.getPKTableName());
        // Pairs are written by index over the referring columns, with the referred name taken from
        // the same index.
        for (int i = 0; i < fk.getColumnNames().length; i++) {
          writer.writeStartElement(COLUMN_PAIR);
          writer.writeAttr(COLUMN, fk.getColumnNames()[i]);
          writer.writeAttr(PK_COLUMN, fk.getPKColumnNames()[i]);
          writer.writeEndElement();
        }
        writer.writeEndElement();
      }
      for (DTrigger tr : t.getTriggers()) {
        writer.writeStartElement(TRIGGER);
        writer.writeAttr(NAME, tr.getName());
        writer.writeAttr(EVENTS, tr.getEvents());
        writer.writeAttr(TIME, tr.getTime());
        // A null body is written as empty text rather than being passed to writeCharacters.
        writer.writeCharacters(tr.getBody() == null ? "" : tr.getBody());
        writer.writeEndElement();
      }
      writer.writeEndElement();
    }
    // Procedures are written after all tables, in the map's insertion order.
    for (Map.Entry<String, List<String>> p : schema.getProcedures().entrySet()) {
      writer.writeStartElement(PROCEDURE);
      writer.writeAttr(NAME, p.getKey());
      for (String parameter : p.getValue()) {
        writer.writeStartElement(PARAMETER);
        writer.writeAttr(NAME, parameter);
        writer.writeEndElement();
      }
      writer.writeEndElement();
    }
    writer.writeEndElement();
  }

  private void writeColumn(DColumn c, XMLWriter writer) throws XMLStreamException {
    writer.writeStartElement(COLUMN);
    writer.writeAttr(NAME, c.getName());
    writer.writeAttr(ORDINAL, c.getOrdinal());
    DType type = c.getType();
    if (type != null) {
      // digits and scale carry the type's size details: a string type's length goes into digits,
      // and a numeric type fills both.
      int digits = 0, scale = 0;
      if (type instanceof DStringType) {
        digits = ((DStringType) type).getLength();
      } else if (type instanceof DNumericType) {
        digits = ((DNumericType) type).getDigits();
        scale = ((DNumericType) type).getScale();
      } else if (type instanceof DSpatialType && ((DSpatialType) type).getSRID() != null) {
        digits = 1;
        scale = ((DSpatialType) type).getSRID();
      }
      // The type is stored by name(), which readColumn looks up again with JDBCType.typeOf.
      writer.writeAttr(TYPE, type.getType().name());
      writer.writeAttr(TYPE_NAME, type.getTypeName());
      if (type.isIdentity()) {
        writer.writeAttr(IDENTITY, true);
      }
      // Zero values and a false identity are left out, and reading fills them back in as 0 and
      // false, so a round trip keeps them. Example: a string type of length 40 writes digits 40
      // and no scale attribute.
      if (digits != 0) {
        writer.writeAttr(DIGITS, digits);
      }
      if (scale != 0) {
        writer.writeAttr(SCALE, scale);
      }
    }
    writer.writeAttr(NULLABLE, c.isNullable());
    writer.writeAttr(PRIMARY_KEY, c.isPrimaryKey());
    writer.writeAttr(DEFAULT, c.getDefault());
    writer.writeEndElement();
  }

  static final String SCHEMA = "schema", TABLE = "table", COLUMN = "column",
      FOREIGN_KEY = "foreign-key", COLUMN_PAIR = "column-pair", TRIGGER = "trigger",
      PROCEDURE = "procedure", PARAMETER = "parameter", NAME = "name", CATALOG = "catalog",
      OWNER = "owner", ORDINAL = "ordinal", TYPE = "type", TYPE_NAME = "type-name",
      IDENTITY = "identity", DIGITS = "digits", SCALE = "scale", NULLABLE = "nullable",
      PRIMARY_KEY = "primary-key", DEFAULT = "default", PK_CATALOG = "pk-catalog",
      PK_OWNER = "pk-owner", PK_TABLE = "pk-table", PK_COLUMN = "pk-column", EVENTS = "events",
      TIME = "time";

  private final Factory _factory;
}
