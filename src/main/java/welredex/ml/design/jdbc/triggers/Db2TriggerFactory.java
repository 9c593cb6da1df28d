package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory of triggers for DB2.
 *
 */
public class Db2TriggerFactory extends AsaDb2OraTriggerFactory {

    /**
     * Make an instance of the DB2 implementation of
     * <code>TriggerMetaData</code> and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    @Override
    public TriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException {

        return new Db2TriggerMetaData (rset);
    }


    private Db2TriggerFactory () {
        super (SELECT, WHERE, CONDS);
    }

    /**
     * The base query already filters on VALID, so every joiner is " and ". The schema is
     * right-trimmed before LIKE, so a pattern without trailing blanks can still match it.
     */
    private static final String SELECT = "select \"NAME\", \"SCHEMA\", DEFINER," +
      " TBNAME, TRIGTIME, TRIGEVENT, TEXT, REMARKS" +
      " from SYSIBM.SYSTRIGGERS where VALID = 'Y'";

    private static final String WHERE[] = { " and ", " and ", " and ", " and " };

    private static final String CONDS[] = { null, "RTRIM(SCHEMA) like ? ",
				    "TBNAME like ? ", "\"NAME\" like ? "};

    final static Db2TriggerFactory INSTANCE;

    static {
        INSTANCE = new Db2TriggerFactory();
    }
}
