package welredex.ml.design.schema;

/**
 * A foreign key: the columns of its table that refer to the columns of the primary key table.
 */
public class DForeignKey {
  /**
   * columnNames and pkColumnNames are parallel: entry i refers to pkColumnNames[i]. The marshaller
   * walks pkColumnNames by the length of columnNames.
   */
  public DForeignKey(String name, String pkTableCatalog, String pkTableSchema, String pkTableName,
                     String[] columnNames, String[] pkColumnNames) {
    _name = name;
    _pkTableCatalog = pkTableCatalog;
    _pkTableSchema = pkTableSchema;
    _pkTableName = pkTableName;
    _columnNames = columnNames;
    _pkColumnNames = pkColumnNames;
  }

  public String getName() {
    return _name;
  }

  public String getPKTableCatalog() {
    return _pkTableCatalog;
  }

  public String getPKTableSchema() {
    return _pkTableSchema;
  }

  public String getPKTableName() {
    return _pkTableName;
  }

  /**
   * The referring columns, in key order.
   */
  public String[] getColumnNames() {
    // This returns the stored array, not a copy. Changing it changes the key.
    return _columnNames;
  }

  /**
   * The referred columns, in the same order.
   */
  public String[] getPKColumnNames() {
    return _pkColumnNames;
  }

  private final String _name, _pkTableCatalog, _pkTableSchema, _pkTableName;
  private final String[] _columnNames, _pkColumnNames;
}
