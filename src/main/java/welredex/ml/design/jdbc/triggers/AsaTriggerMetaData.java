/*
 * Builds a trigger from an SA catalog row, with no catalog: the owner becomes the creator, then
 * come the name and table, the event and time parsed by the base class, and the definition as
 * body.
 */
package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.TriggerMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An SA trigger, from owner, trigname, tname, event, trigtime, trigdefn.
 */
public class AsaTriggerMetaData extends TriggerMetaData {

    public AsaTriggerMetaData(ResultSet rset) throws SQLException {
        super(null, rset.getString(1), rset.getString(2), parseEvent(rset.getString(4)),
              parseTime(rset.getString(5)), rset.getString(3), rset.getString(6), null, null, null);
        // The description is the whole definition, the same text as the body.
        _description = _body;
    }
}
