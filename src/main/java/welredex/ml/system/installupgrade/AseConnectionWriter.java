package welredex.ml.system.installupgrade;

import java.sql.Connection;

/**
 * ASE support: "go" separated batches, each run with autocommit on.
 */
public class AseConnectionWriter extends SimpleConnectionWriter
{
    public AseConnectionWriter(Connection conn,
                               boolean forSubjob,
                               String separatorPattern)
    {
        // Only the pattern is passed on; everything else works as in SimpleConnectionWriter.
        super(conn, forSubjob, separatorPattern);
    }
}
