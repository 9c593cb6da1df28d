/*
 * A single shared instance gives each connection an AseConnectionWriter. The default "go"
 * separator is passed explicitly through the three-argument constructor.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class AseConnectionWriterFactory
    implements ConnectionWriterFactory
{
    public static final ConnectionWriterFactory INSTANCE =
        new AseConnectionWriterFactory();

    public MetaSqlParser createWriter(Connection conn,
                                      boolean forSubjob)
    {
        return new AseConnectionWriter(conn, forSubjob, SimpleConnectionWriter._separatorPattern);
    }
}
