package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An Oracle trigger, from OWNER, TRIGGER_NAME, TRIGGER_TYPE, TRIGGERING_EVENT, TABLE_NAME,
 * WHEN_CLAUSE, DESCRIPTION, ACTION_TYPE, TRIGGER_BODY.
 */
public class OraTriggerMetaData extends TriggerMetaData {

    public OraTriggerMetaData(ResultSet rset) throws SQLException {
        // TRIGGER_TYPE, such as "BEFORE EACH ROW", gives the time. ACTION_TYPE and WHEN_CLAUSE
        // fill the last two arguments.
        super(null, rset.getString(1), rset.getString(2), parseEvent(rset.getString(4)),
              parseTime(rset.getString(3)), rset.getString(5), rset.getString(9), null,
              rset.getString(8), rset.getString(6));
        _description = rset.getString(7);
    }
}
