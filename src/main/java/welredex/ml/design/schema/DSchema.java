package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables and procedures of a database, made by the factory of its kind.
 */
public class DSchema extends XMLObjectImpl {
  public DSchema(Factory factory, String name) {
    _factory = factory;
    _name = name;
  }

  public Factory getFactory() {
    return _factory;
  }

  public String getName() {
    return _name;
  }

  public DTable[] getTables() {
    // This returns a new array, so callers cannot add tables through it.
    return _tables.toArray(new DTable[_tables.size()]);
  }

  public void addTable(DTable table) {
    _tables.add(table);
  }

  /**
   * The table the name refers to, ignoring case, or null.
   */
  public DTable findTable(DTableName name) {
    for (DTable t : _tables) {
      if (t.matchesName(name, true)) {
        return t;
      }
    }
    return null;
  }

  /**
   * The procedures by name, each with its parameter names (empty when they were not read).
   */
  public Map<String, List<String>> getProcedures() {
    // The map is returned live. Its LinkedHashMap keeps procedures in the order they were first
    // added.
    return _procedures;
  }

  public void addProcedure(String name, List<String> parameters) {
    // Adding a name again replaces its parameter list but keeps its original position.
    _procedures.put(name, parameters);
  }

  public XMLMarshaller getXMLMarshaller() {
    // Each factory supplies its own marshaller, so a schema is written in the format of its kind.
    return _factory.getSchemaMarshaller();
  }

  private final Factory _factory;
  private final String _name;
  private final List<DTable> _tables = new ArrayList<DTable>();
  private final Map<String, List<String>> _procedures = new LinkedHashMap<String, List<String>>();
}
