package welredex.ml.system.installupgrade;

import java.sql.Connection;

/**
 * Oracle support: a batch ends at a line holding only "/".
 */
public class OraConnectionWriter extends SimpleConnectionWriter
{
    /**
     * The m flag makes ^ and $ match at each line. A line "  /  " ends a batch, but "/ x" does
     * not.
     */
    public static final String _oraSeparatorPattern = "(?m:^\\s*/\\s*$)";

    public OraConnectionWriter(Connection conn,
                               boolean forSubjob)
    {
        super(conn, forSubjob, _oraSeparatorPattern);
    }
}
