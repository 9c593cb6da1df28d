package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * An instance of a task assigned to an agent, as ml_ra_get_task_status returns it.
 */
public class TaskRecipient
{
    private final String    _agentID;
    private final String    _taskName;
    private final long      _instanceID;
    private final String    _state;
    private final Timestamp _assigned;

    /**
     * Reads the columns agent_id, task_name, task_instance_id, state, assignment_time.
     */
    TaskRecipient( ResultSet rs ) throws SQLException
    {
        // The columns are read by position, so the query must return the five columns in the order
        // listed above.
        _agentID = rs.getString( 1 );
        _taskName = rs.getString( 2 );
        _instanceID = rs.getLong( 3 );
        _state = rs.getString( 4 );
        _assigned = rs.getTimestamp( 5 );
    }

    public String getAgentID()
    {
        return _agentID;
    }

    public String getTaskName()
    {
        return _taskName;
    }

    public long getInstanceID()
    {
        return _instanceID;
    }

    /**
     * P pending, A active, CP cancel pending, C cancelled, S succeeded, F failed.
     */
    public String getState()
    {
        return _state;
    }

    public Timestamp getAssignmentTime()
    {
        return _assigned;
    }

    /**
     * Pending, active and cancel pending instances are active.
     */
    public boolean isActive()
    {
        // States are compared as whole strings. "C", "S", "F", null and any other value count as
        // inactive.
        return "P".equals( _state ) || "A".equals( _state ) || "CP".equals( _state );
    }
}
