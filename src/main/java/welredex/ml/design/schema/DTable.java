/*
 * Holds one table's name parts and lists of its columns, foreign keys and triggers, which grow
 * only through the add methods and keep the order of adding. The getters build fresh arrays from
 * those lists on each call, and column arrays are allocated through the factory. Name matching and
 * the full name go through DTableReference.
 */
package welredex.ml.design.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: its columns in ordinal order, foreign keys and triggers.
 */
public class DTable implements DTableName {
  public DTable(Factory factory, String catalog, String ownerName, String tableName) {
    _factory = factory;
    _catalog = catalog;
    _ownerName = ownerName;
    _tableName = tableName;
  }

  public Factory getFactory() {
    return _factory;
  }

  public String getCatalog() {
    return _catalog;
  }

  public String getOwnerName() {
    return _ownerName;
  }

  public String getTableName() {
    return _tableName;
  }

  /**
   * The name with its owner, for messages.
   */
  public String getFullName() {
    return asTableReference().toString();
  }

  public DTableReference asTableReference() {
    return new DTableReference(_catalog, _ownerName, _tableName);
  }

  public boolean matchesName(DTableName other, boolean noCase) {
    return DTableReference.matches(this, other, noCase);
  }

  /**
   * The returned array is separate from the table's list, so changing it leaves the table
   * untouched, and a later addColumn does not show in an array already returned.
   */
  public DColumn[] getColumns() {
    return _columns.toArray(_factory.createColumnArray(_columns.size()));
  }

  public void addColumn(DColumn column) {
    _columns.add(column);
  }

  /**
   * The first column whose name matches, or null.
   */
  public DColumn findColumn(DColumnName name, boolean noCase) {
    // With noCase true, the first column whose name is equal ignoring case wins, so of columns Id
    // and ID the one added first is returned.
    for (DColumn c : _columns) {
      if (c.matchesName(name, noCase)) {
        return c;
      }
    }
    return null;
  }

  /**
   * Returns the columns flagged as primary key, in the order they were added, or an empty array
   * when none are flagged.
   */
  public DColumn[] getPrimaryKeyColumns() {
    List<DColumn> pk = new ArrayList<DColumn>();
    for (DColumn c : _columns) {
      if (c.isPrimaryKey()) {
        pk.add(c);
      }
    }
    return pk.toArray(_factory.createColumnArray(pk.size()));
  }

  public DForeignKey[] getForeignKeys() {
    return _foreignKeys.toArray(new DForeignKey[_foreignKeys.size()]);
  }

  public void addForeignKey(DForeignKey fk) {
    _foreignKeys.add(fk);
  }

  public DTrigger[] getTriggers() {
    return _triggers.toArray(new DTrigger[_triggers.size()]);
  }

  public void addTrigger(DTrigger trigger) {
    _triggers.add(trigger);
  }

  public String toString() {
    return getFullName();
  }

  private final Factory _factory;
  private final String _catalog, _ownerName, _tableName;
  private final List<DColumn> _columns = new ArrayList<DColumn>();
  private final List<DForeignKey> _foreignKeys = new ArrayList<DForeignKey>();
  private final List<DTrigger> _triggers = new ArrayList<DTrigger>();
}
