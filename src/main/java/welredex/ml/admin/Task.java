package welredex.ml.admin;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * A remote task: commands that agents run on the remote databases of one class. Its definition
 * is kept as XML, in task files and in the task's task_defn property in the consolidated.
 */
public class Task extends XMLObjectImpl
{
    /**
     * The problems the error check finds.
     */
    public enum ErrorType
    {
        REMOTE_FILENAME_NOT_SET,
        BAD_SERVER_FILE_NAME,
        BAD_SERVER_SUB_DIR,
    }

    /**
     * A problem of one command.
     */
    public static class ErrorDesc
    {
        /**
         * This is the command's position in the task plus one.
         */
        private final int       _commandNumber;
        private final ErrorType _type;

        ErrorDesc( int commandNumber, ErrorType type )
        {
            _commandNumber = commandNumber;
            _type = type;
        }

        /**
         * The number of the command, from 1.
         */
        public int getCommandNumber()
        {
            return _commandNumber;
        }

        public ErrorType getType()
        {
            return _type;
        }
    }

    /**
     * One marshaller serves every task.
     */
    private static final TaskMarshaller _marshaller = new TaskMarshaller();

    private String          _name;
    private String          _description;
    private String          _schemaName;
    /**
     * The list order is the command numbering: deploying numbers commands i + 1 and errors report
     * position + 1.
     */
    private Vector<Command> _commands = new Vector<Command>();

    Task()
    {
    }

    public static TaskMarshaller getTaskMarshaller()
    {
        return _marshaller;
    }

    public XMLMarshaller getXMLMarshaller()
    {
        return _marshaller;
    }

    public String getName()
    {
        return _name;
    }

    public void setName( String name )
    {
        _name = name;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription( String description )
    {
        _description = description;
    }

    /**
     * The remote database class the task runs on.
     */
    public String getSchemaName()
    {
        return _schemaName;
    }

    public void setSchemaName( String schemaName )
    {
        _schemaName = schemaName;
    }

    /**
     * This returns the live list, so changes made through it change the task and renumber its
     * commands.
     */
    public Vector<Command> getCommands()
    {
        return _commands;
    }

    /**
     * Adds a new command of the given type at the end of the task.
     */
    public Command newCommand( Command.CommandType type )
    {
        Command cmd = Command.create( type );
        // The back-reference is set before the command is used anywhere.
        cmd._task = this;
        _commands.add( cmd );
        return cmd;
    }

    ErrorDesc newCmdError( Command cmd, ErrorType type )
    {
        // A command not in this task gets number 0, from indexOf's -1 plus 1.
        return new ErrorDesc( _commands.indexOf( cmd ) + 1, type );
    }

    /**
     * The problems of the task's commands; empty when there are none.
     */
    public Vector<ErrorDesc> checkForErrors( AdminConn conn )
    {
        Vector<ErrorDesc>   errors = new Vector<ErrorDesc>();
        // Each command appends to the same list, so errors are grouped in command order.
        for( Command cmd : _commands )
            cmd.checkCmdForErrors( conn, errors );
        return errors;
    }

    /**
     * Stores the task, its definition and its commands in the consolidated.
     *
     * @return the ID of the task
     */
    long deployToConsolidated( AdminConn conn ) throws AdminException
    {
        PreparedStatement   ps = null;
        try
        {
            // The task row must exist first, because the property and command rows use the task_id
            // generated here.
            ps = conn.conn.prepareStatement( "insert into ml_ra_task( task_name, schema_name ) values( ?, ? )",
                                             Statement.RETURN_GENERATED_KEYS );
            ps.setString( 1, _name );
            ps.setString( 2, _schemaName );
            ps.executeUpdate();
            ResultSet   keys = ps.getGeneratedKeys();
            keys.next();
            long    task_id = keys.getLong( 1 );
            ps.close();
            ps = conn.conn.prepareStatement( "insert into ml_ra_task_property( task_id, property_name, property_value ) "
                                             + "values( ?, 'task_defn', ? )" );
            ps.setLong( 1, task_id );
            // The stored definition leaves out the name; the name is kept only in
            // ml_ra_task.task_name.
            conn.setLongString( ps, 2, _marshaller.toString( this ) );
            ps.executeUpdate();
            for( int i = 0; i < _commands.size(); i++ )
                _commands.get( i ).deploy( conn, task_id, i + 1 );
            return task_id;
        }
        catch( Exception e )
        {
            // Failures that are not AdminExceptions become UNEXPECTED_ERROR, with the failure as
            // the cause.
            throw AdminException.wrap( e );
        }
        finally
        {
            // By now ps is the property statement; the first statement was already closed after
            // the key was read.
            Admin.psclose( ps );
        }
    }

    /**
     * Changes the description here and in the definition stored in the consolidated.
     */
    void updateDescription( AdminConn conn, String description ) throws AdminException
    {
        // The field is changed before the update, so it stays changed even if the update fails.
        _description = description;
        PreparedStatement   ps = null;
        try
        {
            // The task is found by name. A name that matches no task updates no row and raises no
            // error.
            ps = conn.conn.prepareStatement( "update ml_ra_task_property set property_value = ? "
                                             + "where property_name = 'task_defn' and task_id = "
                                             + "( select task_id from ml_ra_task where task_name = ? )" );
            conn.setLongString( ps, 1, _marshaller.toString( this ) );
            ps.setString( 2, _name );
            ps.executeUpdate();
        }
        catch( Exception e )
        {
            throw AdminException.wrap( e );
        }
        finally
        {
            Admin.psclose( ps );
        }
    }
}
