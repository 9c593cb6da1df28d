package welredex.ml.design.schema;

/**
 * Chooses the tables of a schema to keep.
 */
public interface DTableFilter {
  /**
   * True keeps the table; the schema is passed as well, so a rule may look beyond the table
   * itself.
   */
  boolean includeTable(DTable table, DSchema schema);
}
