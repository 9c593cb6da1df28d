package welredex.ml.design.schema;

/**
 * Copies the tables of a schema that a filter accepts. The copied tables are new, so columns can
 * be added to them; their columns, keys and triggers are shared.
 */
public class DSchemaCopier {
  public DSchemaCopier(DTableFilter filter) {
    _filter = filter;
  }

  public DSchema copy(DSchema schema) {
    // The copy is made by the source schema's own factory, so its tables are of the same kind.
    Factory f = schema.getFactory();
    DSchema copy = f.createSchema(schema.getName());
    for (DTable t : schema.getTables()) {
      // A null filter copies every table.
      if (_filter != null && !_filter.includeTable(t, schema)) {
        continue;
      }
      DTable c = f.createTable(t.getCatalog(), t.getOwnerName(), t.getTableName());
      for (DColumn col : t.getColumns()) {
        // Column, key and trigger objects are shared with the source, not copied.
        c.addColumn(col);
      }
      for (DForeignKey fk : t.getForeignKeys()) {
        c.addForeignKey(fk);
      }
      for (DTrigger tr : t.getTriggers()) {
        c.addTrigger(tr);
      }
      copy.addTable(c);
    }
    return copy;
  }

  private final DTableFilter _filter;
}
