/*
 * Supplies the Oracle column factory as one shared instance, reached through getInstance, that
 * builds ORAColumn objects and ORAColumn arrays. Everything else is inherited from GenericFactory,
 * set up with the ORA database kind.
 */
package welredex.ml.design.schema.ora;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

/** Oracle version of GenericFactory that creates ORAColumn instances.
 */
public class ORAFactory extends GenericFactory {
  private ORAFactory() {
    super(DatabaseKind.ORA);
  }

  public DColumn createColumn(String name, int precision, DType type,
                              boolean nullable, boolean pkey,
                              String defaultValue) {
    return new ORAColumn(name, precision, type, nullable, pkey, defaultValue);
  }

  public DColumn[] createColumnArray(int n) {
    // The array's runtime type is ORAColumn[], so storing any other DColumn subtype in it throws
    // ArrayStoreException.
    return new ORAColumn[n];
  }

  public static ORAFactory getInstance() {
    return _singleton;
  }

  // Our singleton.
  private final static ORAFactory _singleton = new ORAFactory();
}
