package welredex.ml.design.schema;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;

/**
 * Makes the schema objects of one database kind.
 */
public abstract class Factory {
  public abstract DatabaseKind getDatabaseKind();

  public abstract DSchema createSchema(String name);

  public abstract DTable createTable(String catalog, String ownerName, String tableName);

  /**
   * @throws JDBCUnknownTypeException when the kind cannot hold the type
   */
  public abstract DColumn createColumn(String name, int ordinal, DType type, boolean nullable,
                                       boolean pkey, String defaultValue)
      throws JDBCUnknownTypeException;

  /**
   * Column arrays come from the factory, so a kind can choose the array's element class.
   */
  public abstract DColumn[] createColumnArray(int n);

  /**
   * A type named after its JDBC type. Digits are the length of a character or binary type and
   * the precision of a fixed point type; a spatial type with digits 1 has the scale as its
   * spatial reference system.
   */
  public DType createType(JDBCType type, int digits, int scale) throws JDBCUnknownTypeException {
    // Types made here are never identity types, and they use the JDBC name.
    return createType(type, type.getName(), false, digits, scale);
  }

  /**
   * A type as the database names it.
   */
  public abstract DType createType(JDBCType type, String typeName, boolean identity, int digits,
                                   int scale);

  /**
   * The generic factory keeps one marshaller, built with the factory itself.
   */
  public abstract DSchemaMarshaller getSchemaMarshaller();
}
