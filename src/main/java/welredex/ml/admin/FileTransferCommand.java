/*
 * Describes a command that moves a file between a remote and the server: a direction, a server
 * subdirectory and filename, and a remote path and filename. readParameters and writeParameters
 * move these fields to and from a parameters XML element. deploy calls the base deploy and then
 * stores the two server-side values as rows in ml_ra_task_command_property. getAction and
 * getActionParms build the action code and argument string, and checkCmdForErrors reports missing
 * or unsafe names into a shared error list.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

/**
 * File transfer between a remote and the server.
 *
 */
public class FileTransferCommand extends Command
{
    public enum TransferDirection
    {
        DOWNLOAD,
        UPLOAD,
    }
    
    /**
     * May be null; getAction and writeParameters then treat it as download.
     */
    TransferDirection   _dir;
    String          _server_sub_dir;
    String          _server_filename;
    String			_remote_path;
    String          _remote_filename;
    
    /**
     * Creates a new instance of FileTransferCommand 
     */
    FileTransferCommand()
    {
        setType( CommandType.FILE_TRANSFER );
    }
    
    public void setServerSubdir( String subdir )
    {
        _server_sub_dir = subdir;
    }
    
    public String getServerSubdir()
    {
        return _server_sub_dir;
    }
    
    public String getServerFilename()
    {
        return _server_filename;
    }
    
    public void setServerFilename( String name )
    {
        _server_filename = name;
    }
    
    public TransferDirection getDirection()
    {
        return _dir;
    }
    
    public void setDirection( TransferDirection dir )
    {
        _dir = dir;
    }
    
    public String getRemotePath()
    {
        return _remote_path;
    }
    
    public void setRemotePath( String remote_path )
    {
        _remote_path = remote_path;
    }

    public String getRemoteFilename()
    {
        return _remote_filename;
    }

    public void setRemoteFilename( String remote_filename )
    {
        _remote_filename = remote_filename;
    }
    
    void deploy( AdminConn conn, long task_id, int cmd_num ) throws SQLException
    {
        super.deploy( conn, task_id, cmd_num );
        PreparedStatement   p = null;
        try
        {
            // Each server property is inserted only when it is set; the remote path and filename
            // are not stored here but go into the action arguments.
            if( _server_sub_dir != null )
            {
                p = conn.conn.prepareStatement( "INSERT INTO ml_ra_task_command_property"
                            +"( task_id, command_number, property_name, property_value, last_modified ) "
                            +"values( ?, ?, 'mlft_server_sub_dir', ?, " + conn.fn_now + " )" );
                p.setLong( 1, task_id );
                p.setInt( 2, cmd_num );
                p.setString( 3, _server_sub_dir );
                p.executeUpdate();
                p.close();
                // Clearing p after a successful close keeps finally from closing it a second time,
                // so finally closes only a statement left open by a failed insert.
                p = null;
            }
            if( _server_filename != null )
            {
                p = conn.conn.prepareStatement( "INSERT INTO ml_ra_task_command_property"
                            +"( task_id, command_number, property_name, property_value, last_modified ) "
                            +"values( ?, ?, 'mlft_server_filename', ?, " + conn.fn_now + " )" );
                p.setLong( 1, task_id );
                p.setInt( 2, cmd_num );
                p.setString( 3, _server_filename );
                p.executeUpdate();
                p.close();
                p = null;
            }
        }
        finally
        {
            if( p != null ) p.close();
        }
    }
    
    void readParameters( XMLReader x ) throws XMLStreamException
    {
        x.skipToStartTag( "parameters" );
        // A missing direction attribute leaves _dir unchanged; any value other than upload or
        // download throws.
        String  t = x.getAttr( "direction", null );
        if( t != null )
        {
            if( t.equals( "upload" ) )
                _dir = TransferDirection.UPLOAD;
            else if( t.equals( "download" ) )
                _dir = TransferDirection.DOWNLOAD;
            else throw new RuntimeException( "unexpected attribute" );
        }
        x.nextTag();
        // Child elements may come in any order; a repeated element overwrites the earlier value,
        // and an unknown one throws.
        while( x.isStartElement() )
        {
            String  n = x.getLocalName();
            if( n.equals( "server_sub_dir" ) )
            {
                _server_sub_dir = x.readAllElementCharacters( null );
            }
            else if( n.equals( "server_filename" ) )
            {
                _server_filename = x.readAllElementCharacters( null );
            }
            else if( n.equals( "remote_path" ) )
            {
            	_remote_path = x.readAllElementCharacters( null );
            }
            else if( n.equals( "remote_filename" ) )
            {
                _remote_filename = x.readAllElementCharacters( null );
            }
            else throw new XMLStreamException( "Unexpected tag with a task: " + n );
            x.nextTag();
        }
        x.skipOverEndTag( "parameters" );
    }
    
    void writeParameters( XMLWriter x ) throws XMLStreamException
    {
        x.writeStartElement( "parameters" );
        // Any direction other than UPLOAD, including null, is written as download.
        if( _dir == TransferDirection.UPLOAD )
            x.writeAttr( "direction", "upload" );
        else x.writeAttr( "direction", "download" );
        // Null fields are left out, and readParameters reads them back as null.
        if( _server_sub_dir != null )
        {
            x.writeStartElement( "server_sub_dir" );
            x.writeCharacters( chkStr( _server_sub_dir ) );
            x.writeEndElement();
        } 
        if( _server_filename != null )
        {
            x.writeStartElement( "server_filename" );
            x.writeCharacters( chkStr( _server_filename ) );
            x.writeEndElement();
        } 
        if( _remote_path != null )
        {
            x.writeStartElement( "remote_path" );
            x.writeCharacters( chkStr( _remote_path ) );
            x.writeEndElement();
        }
        if( _remote_filename != null )
        {
            x.writeStartElement( "remote_filename" );
            x.writeCharacters( chkStr( _remote_filename ) );
            x.writeEndElement();
        }
        x.writeEndElement();
    }


    String getActionParms()
	{
    	// For remote filename a.txt and path /tmp this gives --filename="a.txt"
    	// --local-path="/tmp"; the path part is left out when the path is null.
    	String p = "--filename=\"" + _remote_filename +"\"";
    	if( _remote_path != null )
    	{
    		p += " --local-path=\"" + _remote_path + "\"";
    	}
        return p;
	}
    
    String getAction()
    {
        if( _dir == TransferDirection.UPLOAD )
            return "FILU";
        else return "FILD";
    }
    
    /**
     * Accepts only a single name component: any slash, backslash or .. is rejected, so both
     * sub/a.txt and a..b fail.
     */
    private boolean checkPath( String path )
    {
        if( path.indexOf( "\\" ) != -1 )
            return false;
        if( path.indexOf( "/" ) != -1 )
            return false;
        if( path.indexOf( ".." ) != -1 )
            return false;
        return true;
    }

    void checkCmdForErrors( AdminConn conn, Vector<Task.ErrorDesc> errors )
    {
        // Problems are appended to errors rather than thrown, so all of them are reported
        // together; null server names are allowed, and only a null remote filename counts as an
        // error.
        if (_remote_filename == null)
            errors.add(_task.newCmdError(this, Task.ErrorType.REMOTE_FILENAME_NOT_SET));

    	if (_server_filename != null)
        {
        	if (!checkPath(_server_filename))
            errors.add(_task.newCmdError(this, Task.ErrorType.BAD_SERVER_FILE_NAME));
        }

    	if (_server_sub_dir != null)
        {
        	if (!checkPath(_server_sub_dir))
            errors.add(_task.newCmdError(this, Task.ErrorType.BAD_SERVER_SUB_DIR));
        }

    }
}
