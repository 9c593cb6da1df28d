package welredex.ml.design.schema;

/**
 * Something that names a column: a column itself or a reference to one.
 */
public interface DColumnName {
  String getName();

  DColumnReference asColumnReference();

  /**
   * This returns false when other is null. When noCase is true, names are compared ignoring case.
   */
  boolean matchesName(DColumnName other, boolean noCase);
}
