package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

/**
 * A spatial type, with its spatial reference system when one is set.
 */
public class DSpatialType extends DType {
  /**
   * Spatial types are never identity. srid may be null.
   */
  public DSpatialType(Factory factory, JDBCType type, String typeName, Integer srid) {
    super(factory, type, typeName, false);
    _srid = srid;
  }

  /**
   * The spatial reference system, or null.
   */
  public Integer getSRID() {
    return _srid;
  }

  private final Integer _srid;
}
