package welredex.ml.design.schema.ora;

import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;

/** An Oracle column. Oracle keeps a default value with the white space that followed it in its
 * definition; the column drops it.
 */
public class ORAColumn extends DColumn {
  public ORAColumn(String name, int ordinal, DType type, boolean nullable, boolean pkey,
                   String defaultValue) {
    // trim strips both ends, so "0 \n" is stored as "0"; null stays null. The factory is always
    // Oracle's.
    super(ORAFactory.getInstance(), name, ordinal, type, nullable, pkey,
          defaultValue == null ? null : defaultValue.trim());
  }
}
