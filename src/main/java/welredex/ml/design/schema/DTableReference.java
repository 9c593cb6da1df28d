/*
 * Holds a table name that may be qualified by owner and catalog, and compares names in two ways:
 * matchesName treats a missing catalog or owner on either side as matching anything, while equals
 * and hashCode use the exact dotted string built by toString.
 */
package welredex.ml.design.schema;

/**
 * A table named by catalog, owner and table name, whether or not the table is known.
 */
public class DTableReference implements DTableName {
  /**
   * An empty catalog or owner is stored as null, so toString leaves it out and equals treats ""
   * and null alike; the table name is kept exactly as given.
   */
  public DTableReference(String catalog, String ownerName, String tableName) {
    _catalog = empty(catalog) ? null : catalog;
    _ownerName = empty(ownerName) ? null : ownerName;
    _tableName = tableName;
  }

  /**
   * Reads a name as toString writes it: table, owner.table or catalog.owner.table.
   */
  public static DTableReference fromName(String name) {
    // The limit of 3 keeps any further dots in the table part: "c.o.t.x" gives catalog c, owner o
    // and table "t.x". A name with no dots gives one part and reaches the last return.
    String[] parts = name.split("\\.", 3);
    if (parts.length == 3) {
      return new DTableReference(parts[0], parts[1], parts[2]);
    }
    if (parts.length == 2) {
      return new DTableReference(null, parts[0], parts[1]);
    }
    return new DTableReference(null, null, name);
  }

  public String getCatalog() {
    return _catalog;
  }

  public String getOwnerName() {
    return _ownerName;
  }

  public String getTableName() {
    return _tableName;
  }

  public DTableReference asTableReference() {
    return this;
  }

  public boolean matchesName(DTableName other, boolean noCase) {
    return matches(this, other, noCase);
  }

  /**
   * The table names must be the same, and two nulls count as the same. Owner and catalog are
   * compared only when both sides are non-empty: "t" matches "o.t" and "x.o.t", but "o.t" does not
   * match "p.t". A null b never matches.
   */
  static boolean matches(DTableName a, DTableName b, boolean noCase) {
    return b != null && same(a.getTableName(), b.getTableName(), noCase)
        && (empty(a.getOwnerName()) || empty(b.getOwnerName())
            || same(a.getOwnerName(), b.getOwnerName(), noCase))
        && (empty(a.getCatalog()) || empty(b.getCatalog())
            || same(a.getCatalog(), b.getCatalog(), noCase));
  }

  private static boolean same(String a, String b, boolean noCase) {
    // A null equals only null; noCase switches to equalsIgnoreCase.
    return a == null ? b == null : (noCase ? a.equalsIgnoreCase(b) : a.equals(b));
  }

  static boolean empty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * The parts that are given, joined by '.'.
   */
  public String toString() {
    return (_catalog == null ? "" : _catalog + '.') + (_ownerName == null ? "" : _ownerName + '.')
        + _tableName;
  }

  public boolean equals(Object o) {
    // The comparison is exact on the dotted form, so case matters and "o.t" differs from "t",
    // unlike matchesName. hashCode uses the same string, which keeps the two consistent.
    return o instanceof DTableReference && toString().equals(o.toString());
  }

  public int hashCode() {
    return toString().hashCode();
  }

  private final String _catalog, _ownerName, _tableName;
}
