package welredex.ml.design.jdbc;

/**
 * A procedure named by catalog, schema and procedure name.
 */
public interface FullProcedureName
{
    String getCatalog();

    String getSchema();

    String getProcedure();

    /**
     * The parts that are not empty, joined by '.'.
     */
    String getFullProcedureName();

    /**
     * Subclasses supply only the three parts; the joined name is built from them on every call.
     */
    public static abstract class AbstractFullProcedureName implements FullProcedureName
    {
        public String getFullProcedureName()
        {
            return Utils.join(getCatalog(), getSchema(), getProcedure());
        }
    }
}
