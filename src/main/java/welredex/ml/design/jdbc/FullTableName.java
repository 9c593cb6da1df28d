package welredex.ml.design.jdbc;

/**
 * A table named by catalog, schema and table name.
 */
public interface FullTableName
{
    String getCatalog();

    String getSchema();

    String getTable();

    /**
     * The parts that are not empty, joined by '.'.
     */
    String getFullTableName();

    /**
     * Subclasses supply the three parts; the full name is built on each call, so it follows any
     * change to them.
     */
    public static abstract class AbstractFullTableName implements FullTableName
    {
        public static String makeFullTableName(FullTableName name)
        {
            // Null or empty parts are dropped, so a table with no catalog reads "dbo.orders".
            return Utils.join(name.getCatalog(), name.getSchema(), name.getTable());
        }

        public String getFullTableName()
        {
            return makeFullTableName(this);
        }
    }
}
