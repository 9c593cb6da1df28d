package welredex.ml.design.jdbc.triggers;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An ASE trigger, built from the rows of the ASE trigger query.
 */
public class AseTriggerMetaData extends AseMssTriggerMetaData {

    public AseTriggerMetaData(ResultSet rset) throws SQLException {
        // The time is always AFTER. Column 6 fills both the table and the qualified table name.
        super(null, rset.getString(11), rset.getString(4), eventVal(rset, 7, 0), AFTER,
              rset.getString(6), null, rset.getString(6), null, null);
        insertDefinition(rset);
    }

    @Override
    protected String getCommentPattern() {
        return "--|/\\*";
    }
}
