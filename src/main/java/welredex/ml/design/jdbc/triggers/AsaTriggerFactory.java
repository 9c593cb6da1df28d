package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory of triggers for Adaptive Server Anywhere.
 *
 */
public class AsaTriggerFactory extends AsaDb2OraTriggerFactory {
    /**
     * Make an instance of the Adaptive Server Anywhere implementation of
     * <code>TriggerMetaData</code> and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    @Override
    public TriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException {

        return new AsaTriggerMetaData (rset);
    }


    private AsaTriggerFactory () {
        super (SELECT, WHERE, CONDS);
    }

    private static final String SELECT = "SELECT t.owner, t.trigname," +
      " t.tname, t.event, t.trigtime, t.trigdefn FROM systriggers t";

    /**
     * SELECT has no WHERE, so the first appended condition must start with WHERE and any later one
     * with AND.
     */
    private static final String WHERE[] = { " WHERE ", " AND ", " AND ", " AND " };
    /**
     * The catalog has no condition. The others filter by owner, table name and trigger name, in
     * the same order as the patterns.
     */
    private static final String CONDS[] = { null, "t.owner LIKE ? ",
				    "t.tname LIKE ? ", "t.trigname LIKE ? "};

    final static AsaTriggerFactory INSTANCE;

    static {
        INSTANCE = new AsaTriggerFactory();
    }
}
