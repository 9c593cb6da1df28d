/*
 * Creates MysConnectionWriter instances through one shared factory instance; any Throwable from
 * construction, including Errors, is printed to standard error and not rethrown.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

/**
 * Returns null if the writer can't be created.
 */
public class MysConnectionWriterFactory
    implements ConnectionWriterFactory
{
    public static final ConnectionWriterFactory INSTANCE = 
        new MysConnectionWriterFactory();
        
    public MetaSqlParser createWriter(Connection conn,
                                      boolean forSubjob)
    {
        MysConnectionWriter mcw = null;
        
        try
        {
            mcw = new MysConnectionWriter(conn, forSubjob);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        
        return mcw;
    }
}
