package welredex.ml.design.schema;

/**
 * Something that names a table: a table itself or a reference to one.
 */
public interface DTableName {
  String getCatalog();

  String getOwnerName();

  String getTableName();

  /**
   * DTableReference returns itself here, not a copy.
   */
  DTableReference asTableReference();

  /**
   * Same table name; catalog and owner are compared only where both names give them.
   */
  boolean matchesName(DTableName other, boolean noCase);
}
