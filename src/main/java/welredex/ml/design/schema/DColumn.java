/*
 * Holds the fixed description of one table column: its name, position, type, nullability,
 * primary-key flag and default text, all set once by the constructor along with the factory that
 * made it. Name matching is handed to DColumnReference.matches, so a column and a reference to it
 * compare by name alone.
 */
package welredex.ml.design.schema;

/**
 * A column of a table.
 */
public class DColumn implements DColumnName {
  public DColumn(Factory factory, String name, int ordinal, DType type, boolean nullable,
                 boolean pkey, String defaultValue) {
    _factory = factory;
    _name = name;
    _ordinal = ordinal;
    _type = type;
    _nullable = nullable;
    _pkey = pkey;
    _default = defaultValue;
  }

  public Factory getFactory() {
    return _factory;
  }

  public String getName() {
    return _name;
  }

  /**
   * The position of the column in its table, from 1.
   */
  public int getOrdinal() {
    return _ordinal;
  }

  public DType getType() {
    return _type;
  }

  public boolean isNullable() {
    return _nullable;
  }

  public boolean isPrimaryKey() {
    return _pkey;
  }

  /**
   * The default value as SQL text, or null.
   */
  public String getDefault() {
    return _default;
  }

  /**
   * Each call makes a new reference that carries only the name; the type and other details are
   * dropped.
   */
  public DColumnReference asColumnReference() {
    return new DColumnReference(_name);
  }

  public boolean matchesName(DColumnName other, boolean noCase) {
    return DColumnReference.matches(this, other, noCase);
  }

  public String toString() {
    return _name;
  }

  private final Factory _factory;
  private final String _name;
  private final int _ordinal;
  private final DType _type;
  private final boolean _nullable, _pkey;
  private final String _default;
}
