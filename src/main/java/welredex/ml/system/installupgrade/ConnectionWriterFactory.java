package welredex.ml.system.installupgrade;

import java.sql.Connection;

/**
 * Creates the writer that runs SQL scripts into a connection of one database kind.
 */
public interface ConnectionWriterFactory
{
    /**
     * @param conn the connection the statements run on
     * @param forSubjob true when closing the writer also closes the connection
     */
    MetaSqlParser createWriter(Connection conn, boolean forSubjob);
}
