package welredex.ml.design.jdbc.triggers;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A Microsoft SQL Server trigger, built from the rows of the MSS trigger query.
 */
public class MssTriggerMetaData extends AseMssTriggerMetaData {

    public MssTriggerMetaData(ResultSet rset) throws SQLException {
        // A value of 1 in column 11 means AFTER, and any other value means INSTEAD. Column 5 fills
        // both the table and the qualified table name.
        super(null, rset.getString(10), rset.getString(4), eventVal(rset, 6, 1),
              rset.getInt(11) == 1 ? AFTER : INSTEAD, rset.getString(5), null, rset.getString(5),
              null, null);
        insertDefinition(rset);
    }

    @Override
    protected String getCommentPattern() {
        return "--|/\\*";
    }
}
