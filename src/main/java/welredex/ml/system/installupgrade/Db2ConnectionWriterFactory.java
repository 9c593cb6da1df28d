/*
 * A single shared instance gives each connection a SimpleConnectionWriter, so scripts for this
 * kind are split into batches at "go" lines.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class Db2ConnectionWriterFactory
    implements ConnectionWriterFactory
{
    public static final ConnectionWriterFactory INSTANCE =
        new Db2ConnectionWriterFactory();

    public MetaSqlParser createWriter(Connection conn,
                                      boolean forSubjob)
    {
        return new SimpleConnectionWriter(conn, forSubjob);
    }
}
