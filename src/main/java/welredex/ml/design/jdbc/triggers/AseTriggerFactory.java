package welredex.ml.design.jdbc.triggers;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory of triggers for Adaptive Server Enterprise.
 *
 */
public class AseTriggerFactory extends AseMssTriggerFactory {

    /**
     * Make an instance of the Adaptive Server Enterprise implementation of
     * <code>TriggerMetaData</code> and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    @Override
    public AseMssTriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException {

        return new AseTriggerMetaData (rset);
    }


    private AseTriggerFactory () {
        super (SELECT, CONDS);
    }

    /**
     * Each t.xxxtrig - o.id is 0 exactly when that event slot of table t holds this trigger's id,
     * so the event bits can be found by comparing with 0. Column 2, c.colid, places each text
     * piece of one trigger.
     */
    private static final String SELECT =
        "SELECT c.id, c.colid, c.text," +
        " o.name, o.loginame," +
        " t.name, t.deltrig - o.id, t.instrig - o.id, t.updtrig - o.id, t.seltrig - o.id," +
        " u.name FROM syscomments c, sysobjects o, sysobjects t, sysusers u" +
        " WHERE o.id=c.id AND t.id=o.deltrig AND o.type='TR' AND u.uid=o.uid";

    private static final String CONDS[] = { null,
        " AND u.name LIKE ? ", " AND t.name LIKE ? ", " AND o.name LIKE ? "};

    final static AseTriggerFactory INSTANCE;

    static {
        INSTANCE = new AseTriggerFactory();
    }
}
