/*
 * Builds the base schema classes for one database kind and tags each object with this factory. The
 * type class is chosen from the JDBC type's category. The factory owns one marshaller, created in
 * the constructor with this factory as its argument.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaMarshaller;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

/** The factory of the schema objects for any database kind without one of its own.
 */
public class GenericFactory extends Factory {
  public GenericFactory(DatabaseKind kind) {
    _kind = kind;
    // The marshaller is made once here and returned by every getSchemaMarshaller call, so all
    // users of this factory share it.
    _marshaller = new DSchemaMarshaller(this);
  }

  public DatabaseKind getDatabaseKind() {
    return _kind;
  }

  public DSchema createSchema(String name) {
    return new DSchema(this, name);
  }

  public DTable createTable(String catalog, String ownerName, String tableName) {
    return new DTable(this, catalog, ownerName, tableName);
  }

  /**
   * This override throws no JDBCUnknownTypeException, so the generic kind never rejects a column
   * type.
   */
  public DColumn createColumn(String name, int ordinal, DType type, boolean nullable,
                              boolean pkey, String defaultValue) {
    return new DColumn(this, name, ordinal, type, nullable, pkey, defaultValue);
  }

  public DColumn[] createColumnArray(int n) {
    return new DColumn[n];
  }

  public DType createType(JDBCType type, String typeName, boolean identity, int digits,
                          int scale) {
    // The checks run in a fixed order: spatial, then character, then fixed point or binary, and
    // anything else becomes a plain DType. A spatial type keeps the scale as its reference system
    // only when digits is 1: digits 1 and scale 7 give 7, and digits 0 gives null. A character
    // type keeps the digits as its length. Fixed point and binary types keep digits, scale and the
    // identity flag.
    if (type.isSpatial()) {
      return new DSpatialType(this, type, typeName, digits == 1 ? Integer.valueOf(scale) : null);
    }
    if (type.isCharacter()) {
      return new DStringType(this, type, typeName, digits);
    }
    if (type.isFixedPoint() || type.isBinary()) {
      return new DNumericType(this, type, typeName, identity, digits, scale);
    }
    return new DType(this, type, typeName, identity);
  }

  public DSchemaMarshaller getSchemaMarshaller() {
    return _marshaller;
  }

  private final DatabaseKind _kind;
  private final DSchemaMarshaller _marshaller;
}
