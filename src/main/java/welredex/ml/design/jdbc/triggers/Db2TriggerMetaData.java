package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A DB2 trigger, from NAME, SCHEMA, DEFINER, TBNAME, TRIGTIME, TRIGEVENT, TEXT, REMARKS.
 */
public class Db2TriggerMetaData extends TriggerMetaData {

    public Db2TriggerMetaData(ResultSet rset) throws SQLException {
        // The SCHEMA column fills the catalog name and DEFINER fills the creator. TRIGEVENT and
        // TRIGTIME are parsed into bits and a time.
        super(rset.getString(2), rset.getString(3), rset.getString(1), parseEvent(rset.getString(6)),
              parseTime(rset.getString(5)), rset.getString(4), rset.getString(7), null, null, null);
        _description = rset.getString(8);
    }
}
