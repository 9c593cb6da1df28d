package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory of triggers for Oracle.
 *
 */
public class OraTriggerFactory extends AsaDb2OraTriggerFactory {

    /**
     * Make an instance of the Oracle implementation of
     * <code>TriggerMetaData</code> and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    @Override
    public TriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException {

        return new OraTriggerMetaData (rset);
    }


    private OraTriggerFactory () {
        super (SELECT, WHERE, CONDS);
    }

    private static final String CONDS[] = { null,
        "T.TABLE_OWNER LIKE ? ", "T.TABLE_NAME LIKE ? ", "T.TRIGGER_NAME LIKE ? "};

    private static final String WHERE[] = { " AND ", " AND ", " AND ", " AND " };

    /**
     * SELECT already has a WHERE, so every condition, including the first, is joined with AND.
     * Only enabled triggers on tables are listed.
     */
    private static final String SELECT = "SELECT T.OWNER, T.TRIGGER_NAME, T.TRIGGER_TYPE," +
      " T.TRIGGERING_EVENT, T.TABLE_NAME, T.WHEN_CLAUSE, T.DESCRIPTION, T.ACTION_TYPE," +
      " T.TRIGGER_BODY FROM ALL_TRIGGERS T WHERE T.BASE_OBJECT_TYPE = 'TABLE'" +
      " AND T.STATUS = 'ENABLED'";

    final static OraTriggerFactory INSTANCE;

    static {
        INSTANCE = new OraTriggerFactory();
    }
}
