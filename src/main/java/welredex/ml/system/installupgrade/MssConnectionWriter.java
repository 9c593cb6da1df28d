/*
 * Sets up a writer that inherits statement handling from AseConnectionWriter, with a separator of
 * "go" alone on a line, matched case-insensitively and allowing surrounding whitespace.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class MssConnectionWriter extends AseConnectionWriter
{
    public static final String _mssSeparatorPattern = "(?m:^\\s*go\\s*$)";
    
    public MssConnectionWriter(Connection conn,
                               boolean forSubjob)
    {
        super(conn, forSubjob, _mssSeparatorPattern);
        
        _meta.transition(null, null, 0, 0);
    }
}
