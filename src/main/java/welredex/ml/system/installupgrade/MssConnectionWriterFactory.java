/*
 * Supplies MssConnectionWriter instances through one shared factory instance, each bound to the
 * given connection and subjob flag.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class MssConnectionWriterFactory
    implements ConnectionWriterFactory
{
    public static final ConnectionWriterFactory INSTANCE = 
        new MssConnectionWriterFactory();
        
    public MetaSqlParser createWriter(Connection conn,
                                      boolean forSubjob)
    {
        return new MssConnectionWriter(conn, forSubjob);
    }
}
