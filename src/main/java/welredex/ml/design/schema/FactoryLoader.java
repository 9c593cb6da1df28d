package welredex.ml.design.schema;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.generic.GenericFactory;
import welredex.ml.design.schema.ora.ORAFactory;

import java.sql.Connection;

/**
 * Gives the factory of each database kind; one factory a kind.
 */
public class FactoryLoader {
  /**
   * A null kind gets the generic factory.
   */
  public static synchronized Factory load(DatabaseKind kind) {
    if (kind == null) {
      kind = DatabaseKind.GENERIC;
    }
    // Oracle has its own single factory; it never goes into the array.
    if (kind == DatabaseKind.ORA) {
      return ORAFactory.getInstance();
    }
    // Made on first use and then reused. The method is synchronized, so two threads never make two
    // factories for one kind.
    if (_factories[kind.getOrdinal()] == null) {
      _factories[kind.getOrdinal()] = new GenericFactory(kind);
    }
    return _factories[kind.getOrdinal()];
  }

  /**
   * The factory of the kind of database the connection is open on.
   */
  public static Factory load(Connection conn) {
    return load(DatabaseKind.kindOf(conn));
  }

  /**
   * Indexed by the kind's ordinal, with one slot for each kind.
   */
  private static final Factory[] _factories = new Factory[DatabaseKind.numberDatabaseKinds()];
}
