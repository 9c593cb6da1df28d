/*
 * Describes a character type with a length; it is never an identity type, and DSchemaMarshaller
 * writes the length as digits.
 */
package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

/**
 * A character type, with its length.
 */
public class DStringType extends DType {
  public DStringType(Factory factory, JDBCType type, String typeName, int length) {
    super(factory, type, typeName, false);
    _length = length;
  }

  public int getLength() {
    return _length;
  }

  private final int _length;
}
