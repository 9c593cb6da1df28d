package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

/**
 * The type of a column: its JDBC type, the name the database gives it and whether the database
 * numbers its values itself (identity).
 */
public class DType {
  public DType(Factory factory, JDBCType type, String typeName, boolean identity) {
    _factory = factory;
    _type = type;
    // With no name given, the type takes its JDBC name, and type must then be non-null.
    _typeName = typeName == null ? type.getName() : typeName;
    _identity = identity;
  }

  public Factory getFactory() {
    return _factory;
  }

  public JDBCType getType() {
    return _type;
  }

  public String getTypeName() {
    return _typeName;
  }

  public boolean isIdentity() {
    return _identity;
  }

  /**
   * Prints the database's name for the type, not the JDBC one.
   */
  public String toString() {
    return _typeName;
  }

  private final Factory _factory;
  private final JDBCType _type;
  private final String _typeName;
  private final boolean _identity;
}
