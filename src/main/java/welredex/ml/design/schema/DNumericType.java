package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

/**
 * A fixed point or binary type, with its digits (or length) and scale.
 */
public class DNumericType extends DType {
  /**
   * For binary types, digits holds the length. The marshaller writes digits and scale only when
   * they are not zero.
   */
  public DNumericType(Factory factory, JDBCType type, String typeName, boolean identity,
                      int digits, int scale) {
    super(factory, type, typeName, identity);
    _digits = digits;
    _scale = scale;
  }

  public int getDigits() {
    return _digits;
  }

  public int getScale() {
    return _scale;
  }

  private final int _digits, _scale;
}
