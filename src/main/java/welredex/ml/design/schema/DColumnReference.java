/*
 * Names a column by its name string alone; equality, hashing and ordering all compare that name
 * exactly, so case counts.
 */
package welredex.ml.design.schema;

/**
 * A column named by its name, whether or not the column is known.
 */
public class DColumnReference implements DColumnName, Comparable<DColumnReference> {
  public DColumnReference(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public DColumnReference asColumnReference() {
    return this;
  }

  public boolean matchesName(DColumnName other, boolean noCase) {
    return matches(this, other, noCase);
  }

  /**
   * Used by both columns and references. A null other never matches, and noCase switches the
   * comparison to equalsIgnoreCase, so ID matches id only then.
   */
  static boolean matches(DColumnName a, DColumnName b, boolean noCase) {
    return b != null && (noCase ? a.getName().equalsIgnoreCase(b.getName())
                                : a.getName().equals(b.getName()));
  }

  public String toString() {
    return _name;
  }

  public boolean equals(Object o) {
    return o instanceof DColumnReference && _name.equals(((DColumnReference) o)._name);
  }

  public int hashCode() {
    return _name.hashCode();
  }

  public int compareTo(DColumnReference o) {
    return _name.compareTo(o._name);
  }

  private final String _name;
}
