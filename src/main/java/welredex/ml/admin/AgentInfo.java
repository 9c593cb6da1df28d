package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * An agent: its ID, the last synchronizations of its task database and its active tasks.
 */
public class AgentInfo
{
    private final String    _agentID;
    private final Timestamp _lastDownload;
    private final Timestamp _lastUpload;
    private final int       _activeTasks;
    private final String    _taskDBRemoteID;
    private final String    _description;

    /**
     * Reads the columns agent_id, last download time, last upload time, active task count,
     * remote_id of the task database, description.
     */
    AgentInfo( ResultSet rs ) throws SQLException
    {
        // The columns are read by position, so the query must return the six columns in the order
        // listed above.
        _agentID = rs.getString( 1 );
        // Either timestamp is null when its column is NULL.
        _lastDownload = rs.getTimestamp( 2 );
        _lastUpload = rs.getTimestamp( 3 );
        // A NULL count reads as 0.
        _activeTasks = rs.getInt( 4 );
        _taskDBRemoteID = rs.getString( 5 );
        _description = rs.getString( 6 );
    }

    public String getAgentID()
    {
        return _agentID;
    }

    public Timestamp getLastDownloadTime()
    {
        return _lastDownload;
    }

    public Timestamp getLastUploadTime()
    {
        return _lastUpload;
    }

    public int getNumberOfActiveTasks()
    {
        return _activeTasks;
    }

    public String getTaskDBRemoteID()
    {
        return _taskDBRemoteID;
    }

    public String getDescription()
    {
        return _description;
    }
}
