package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * A remote database: its ID, class, managing agent and last synchronizations.
 */
public class RemoteInfo
{
    private final String    _remoteID;
    private final String    _schemaName;
    private final String    _agentID;
    private final String    _connStr;
    private final Timestamp _lastDownload;
    private final Timestamp _lastUpload;
    private final String    _description;

    /**
     * Reads the columns remote_id, schema_name, agent_id, conn_str, last download time, last
     * upload time, description.
     */
    RemoteInfo( ResultSet rs ) throws SQLException
    {
        // The columns are read by position, so the query must return the seven columns in the
        // order listed above. NULL columns read as null.
        _remoteID = rs.getString( 1 );
        _schemaName = rs.getString( 2 );
        _agentID = rs.getString( 3 );
        _connStr = rs.getString( 4 );
        _lastDownload = rs.getTimestamp( 5 );
        _lastUpload = rs.getTimestamp( 6 );
        _description = rs.getString( 7 );
    }

    /**
     * A remote managed by an agent, known only from its managed remote row.
     */
    RemoteInfo( String remoteID, String agentID, String schemaName, String connStr )
    {
        // A managed remote row carries no sync times or description. These stay null, so callers
        // must allow null.
        _remoteID = remoteID;
        _agentID = agentID;
        _schemaName = schemaName;
        _connStr = connStr;
        _lastDownload = null;
        _lastUpload = null;
        _description = null;
    }

    public String getRemoteID()
    {
        return _remoteID;
    }

    public String getSchemaName()
    {
        return _schemaName;
    }

    public String getAgentID()
    {
        return _agentID;
    }

    public String getConnectionString()
    {
        return _connStr;
    }

    public Timestamp getLastDownloadTime()
    {
        return _lastDownload;
    }

    public Timestamp getLastUploadTime()
    {
        return _lastUpload;
    }

    public String getDescription()
    {
        return _description;
    }
}
