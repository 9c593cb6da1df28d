package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

/**
 * One command of a task. Each type reads and writes its own parameters and tells the agent what
 * to do through an action and its parameters.
 */
public abstract class Command
{
    public enum CommandType
    {
        FILE_TRANSFER,
    }

    private CommandType _type;
    /** The task this command belongs to. */
    Task                _task;

    public CommandType getType()
    {
        return _type;
    }

    void setType( CommandType type )
    {
        _type = type;
    }

    /**
     * Makes a new command of the given type.
     */
    static Command create( CommandType type )
    {
        // Each new command type needs a case here; otherwise create throws
        // IllegalArgumentException.
        switch( type )
        {
            case FILE_TRANSFER: return new FileTransferCommand();
        }
        // This is reached only for a type with no case. A null type throws NullPointerException
        // from the switch instead.
        throw new IllegalArgumentException( "Unknown command type " + type );
    }

    /**
     * Stores the command as command number cmd_num of the task.
     */
    void deploy( AdminConn conn, long task_id, int cmd_num ) throws SQLException
    {
        // The current time comes from the connection's SQL expression, which is spliced into the
        // text rather than bound.
        PreparedStatement   p = conn.conn.prepareStatement( "INSERT INTO ml_ra_task_command"
                    +"( task_id, command_number, action_type, action_parm, last_modified ) "
                    +"values( ?, ?, ?, ?, " + conn.fn_now + " )" );
        try
        {
            p.setLong( 1, task_id );
            p.setInt( 2, cmd_num );
            p.setString( 3, getAction() );
            conn.setLongString( p, 4, getActionParms() );
            p.executeUpdate();
        }
        finally
        {
            // The statement is closed even when the insert fails, and the SQLException still
            // reaches the caller.
            p.close();
        }
    }

    abstract void readParameters( XMLReader x ) throws XMLStreamException;

    abstract void writeParameters( XMLWriter x ) throws XMLStreamException;

    /**
     * The action the agent takes.
     */
    abstract String getAction();

    /**
     * The parameters of the action.
     */
    abstract String getActionParms();

    /**
     * Adds an error to the list for each problem of the command.
     */
    abstract void checkCmdForErrors( AdminConn conn, Vector<Task.ErrorDesc> errors );

    /**
     * Drops the characters that XML cannot hold.
     */
    static String chkStr( String s )
    {
        StringBuilder   sb = new StringBuilder( s.length() );
        for( int i = 0; i < s.length(); i++ )
        {
            char    c = s.charAt( i );
            if( c >= 0x20 || c == '\t' || c == '\n' || c == '\r' )
                sb.append( c );
        }
        return sb.toString();
    }
}
