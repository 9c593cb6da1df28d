package welredex.ml.design.jdbc.triggers;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Factory of triggers for Microsoft SQL Server.
 */
public class MssTriggerFactory extends AseMssTriggerFactory {

    /**
     * Make an instance of the Microsoft SQL Server implementation of
     * <code>TriggerMetaData</code> and return it.
     * @param rset JDBC result set
     * @return a trigger
     * @throws SQLException JDBC error
     */
    @Override
    public AseMssTriggerMetaData makeMetaData (ResultSet rset)
            throws SQLException {

        return new MssTriggerMetaData (rset);
    }


    private MssTriggerFactory () {
        super (SELECT, CONDS);
    }

    /**
     * Column positions differ from the ASE query. There is no loginame, so t.name is column 5, and
     * column 11 holds the after-trigger property. The delete, insert and update flags come from
     * OBJECTPROPERTY instead of id differences.
     */
    private static final String SELECT =
        "SELECT c.id, c.colid, c.text," +
        " o.name," +
        " t.name, OBJECTPROPERTY( o.id, 'ExecIsDeleteTrigger' )," +
        " OBJECTPROPERTY( o.id, 'ExecIsInsertTrigger' ), OBJECTPROPERTY( o.id, 'ExecIsUpdateTrigger' ), t.seltrig," +
        " u.name, OBJECTPROPERTY( o.id, 'ExecIsAfterTrigger' ) " +
        "FROM syscomments c, sysobjects o, sysobjects t, sysusers u" +
        " WHERE o.id=c.id AND t.id=o.deltrig AND o.type='TR' AND u.uid=o.uid";

    private static final String CONDS[] = { null,
        " AND u.name LIKE ? ", " AND t.name LIKE ? ", " AND o.name LIKE ? "};

    final static MssTriggerFactory INSTANCE;

    static {
        INSTANCE = new MssTriggerFactory();
    }
}
