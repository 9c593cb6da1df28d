/*
 * Holds one event row from a JDBC ResultSet: the constructor copies fourteen columns by position
 * into final fields, and EventClass turns the one-letter code stored in the database back into a
 * constant. Nothing changes after construction, so each getter returns what was read.
 */
package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * An event an agent reported while running a task.
 */
public class AgentEvent
{
    /**
     * The class of an event, stored as one letter.
     */
    public enum EventClass
    {
        ERROR( "E" ),
        WARNING( "W" ),
        INFO( "I" );

        private final String    _dbStr;

        EventClass( String dbStr )
        {
            _dbStr = dbStr;
        }

        public String getDBStr()
        {
            return _dbStr;
        }

        /**
         * Compares the stored letter with each constant in declaration order. A letter that
         * matches none, or a null column, gives null, because equals is false for both, so
         * getEventClass can return null. For example, "W" gives WARNING and "X" gives null.
         */
        static EventClass fromDBStr( String s )
        {
            for( EventClass c : values() )
            {
                if( c._dbStr.equals( s ) )
                    return c;
            }
            return null;
        }
    }

    private final long          _eventID;
    private final EventClass    _eventClass;
    private final int           _eventType;
    private final String        _agentID;
    private final String        _remoteID;
    private final String        _schemaName;
    private final String        _taskName;
    private final int           _commandNumber;
    private final long          _runNumber;
    private final long          _duration;
    private final Timestamp     _eventTime;
    private final Timestamp     _eventReceived;
    private final int           _resultCode;
    private final String        _resultText;

    /**
     * Reads the columns event_id, event_class, event_type, agent_id, remote_id, schema_name,
     * task_name, command_number, run_number, duration, event_time, event_received, result_code,
     * result_text.
     */
    AgentEvent( ResultSet rs ) throws SQLException
    {
        // Columns are read by position, not by name, so the query must select exactly the fourteen
        // columns in the order the constructor's comment lists.
        _eventID = rs.getLong( 1 );
        _eventClass = EventClass.fromDBStr( rs.getString( 2 ) );
        // Under JDBC, getInt and getLong return 0 for an SQL NULL, so a missing type, command
        // number, run number, duration or result code reads as 0. getString and getTimestamp
        // return null for an SQL NULL.
        _eventType = rs.getInt( 3 );
        _agentID = rs.getString( 4 );
        _remoteID = rs.getString( 5 );
        _schemaName = rs.getString( 6 );
        _taskName = rs.getString( 7 );
        _commandNumber = rs.getInt( 8 );
        _runNumber = rs.getLong( 9 );
        _duration = rs.getLong( 10 );
        _eventTime = rs.getTimestamp( 11 );
        _eventReceived = rs.getTimestamp( 12 );
        _resultCode = rs.getInt( 13 );
        _resultText = rs.getString( 14 );
    }

    public long getEventID()            { return _eventID; }
    public EventClass getEventClass()   { return _eventClass; }
    public int getEventType()           { return _eventType; }
    public String getAgentID()          { return _agentID; }
    public String getRemoteID()         { return _remoteID; }
    public String getSchemaName()       { return _schemaName; }
    public String getTaskName()         { return _taskName; }
    public int getCommandNumber()       { return _commandNumber; }
    public long getRunNumber()          { return _runNumber; }
    public long getDuration()           { return _duration; }
    public Timestamp getEventTime()     { return _eventTime; }
    public Timestamp getEventReceived() { return _eventReceived; }
    public int getResultCode()          { return _resultCode; }
    public String getResultText()       { return _resultText; }
}
