package welredex.ml.admin;

import welredex.ml.admin.AdminException.Reason;
import welredex.ml.admin.AgentEvent.EventClass;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.EnumSet;
import java.util.Vector;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Static methods for Remote Administration
 */
public class Admin
{
    public static Task newTask()
    {
        return new Task();
    }
    
    /**
     * Creates a new admin connection object from a JDBC connection.
     * 
     * @param conn the JDBC connection
     * @param type the consolidated database type
     * 
     * @return the admin connection object
     */
    public static AdminConn newAdminConnection( Connection conn, AdminConn.DBType type )
    {
        // Checked failures from the constructor are rethrown unchecked, so these factory methods
        // declare no exceptions.
        try{
            return new AdminConn( conn, type );
        }catch( Exception e ){
            throw new RuntimeException( e );
        }
    }
    
    /**
     * Creates a new admin connection object from a JDBC connection.
     * 
     * @param conn the JDBC connection
     * 
     * @return the admin connection object
     */
    
    public static AdminConn newAdminConnection( Connection conn )
    {
        try{
            return new AdminConn( conn );
        }catch( Exception e ){
            throw new RuntimeException( e );
        }
    }

    /**
     * A null statement is ignored, so finally blocks can call this even when prepareStatement
     * never ran. A close failure is turned into an AdminException.
     */
    static void psclose( PreparedStatement ps )
        throws AdminException
    {
        if( ps == null ){
            return;
        }
        try{
            ps.close();
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }
    }
    
    //////////////////////
    // stuff for Execution:
    static ResultSet executeQuery( PreparedStatement ps )
        throws SQLException, AdminException
    {
        // The JDBC results of a statement are walked in order. execute() returning false means the
        // current result is an update count, and getUpdateCount() returning -1 together with
        // getMoreResults() returning false means no results are left.
        boolean r = ps.execute();
        int upd = 0;
        // Walk the results until a result set is found or none are left
        for( ;; ){
            if( r ){
                ResultSet r2 = ps.getResultSet();
                if( r2 != null ){
                    return r2;
                }
            }else{
                upd = ps.getUpdateCount();
            }
            r = ps.getMoreResults();
            // The loop stops only once there is no further result set and the update count is -1.
            // Counts that a procedure emits before its SELECT are skipped this way, so the first
            // real result set is returned.
            if( r || upd != -1 ){
                continue;
            }
            break;
        }
        // Reaching here means the statement yielded no result set at all. Callers that expect rows
        // therefore get UNEXPECTED_ERROR and never a null ResultSet.
        throw new AdminException( Reason.UNEXPECTED_ERROR );
    }
    
    static void executeCall( PreparedStatement ps )
        throws SQLException
    {
        // Every result is drained so that a stored procedure producing rows or counts runs to
        // completion before the statement is closed.
        boolean r = ps.execute();
        int upd = 0;
        // Consume all results of the call
        for( ;; ){
            if( r ){
                // The result set is fetched only to step past it; its rows are ignored.
                ps.getResultSet();
            }else{
                upd = ps.getUpdateCount();
            }
            r = ps.getMoreResults();
            if( r || upd != -1 ){
                continue;
            }
            break;
        }
    }
    
    /**
     * Gets a task from the consolidated
     * 
     * @param conn
     * @param name
     * 
     * @return The Task.
     * 
     * @throws Exception e.g. task not found
     */
    
    public static Task getTask( AdminConn conn, String name )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select property_value"
                       + " from ml_ra_task_property"
                       + " join ml_ra_task"
                       + " on ml_ra_task_property.task_id = ml_ra_task.task_id"
                       + " where ml_ra_task_property.property_name = 'task_defn'"
                       + " and ml_ra_task.task_name = ?";
            
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, name );
            ResultSet rs = executeQuery( ps );
            // With no task_defn property row, the task counts as not found. The stored definition
            // is XML text turned back into a Task, and its name comes from the lookup key.
            if( !rs.next() ){
                throw new AdminException( Reason.TASK_NOT_FOUND );
            }
            String taskdef = rs.getString( 1 );
            Task r = (Task)Task.getTaskMarshaller().fromString( taskdef );
            r.setName( name );
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Saves a XML task definition file. 
     * 
     * @param filename
     * @param task
     * 
     * @throws Exception
     */
    public static synchronized void saveTask( String filename, Task task )
        throws AdminException
    {
        FileOutputStream   fos = null;
        OutputStreamWriter  os = null;
        XMLStreamWriter    xsw = null;
        XMLWriter           xw = null;
        
        // line.separator is swapped to "\n" for the whole JVM while the file is written, so the
        // pretty-printed XML gets LF line ends on every platform; other threads that read the
        // property in this window see "\n" too. Saves run one at a time, so none saves the "\n" of
        // another. The finally block puts the saved value back even if writing fails.
        String saveProp = System.getProperty( "line.separator" );
        System.setProperty( "line.separator", "\n" );
        
        try{
            try{
                fos = new FileOutputStream( filename );
                os = new OutputStreamWriter( fos, "UTF-8" );
                TaskMarshaller tm = Task.getTaskMarshaller();
                xsw = tm.getDefaultXMLOutputFactory().createXMLStreamWriter( os );
                xw = new XMLWriterWrapper( xsw );
                xw.setPrettyPrinting( true );
                xw.trackEmptyElements();
                xw.setIndent( 4 );
                xw.writeStartDocument();
                tm.toXML( task, xw );
                xw.writeEndDocument();
                
            }catch(Exception e){
                throw AdminException.wrap( e );
            }
        }finally{
            try{
                System.setProperty( "line.separator", saveProp );
                // The wrappers are closed from outer to inner, so buffered output is flushed
                // before the underlying file is closed.
                if ( xw != null ){
                    xw.close();
                }
                if ( xsw != null ){
                    xsw.close();
                }
                if ( os != null ){
                    os.close();
                }
                if ( fos != null ){
                    fos.close();
                }
            }catch( Exception e ){
                throw AdminException.wrap( e );
            }
            
        }
    }

    /**
     * Loads a task from a file
     * 
     * @param filename
     * 
     * @return The task
     * 
     * @throws Exception
     */
    public static Task loadTask( String filename )
        throws AdminException
    {
        FileInputStream    fis = null;
        XMLStreamReader    xsr = null;
        InputStreamReader   is = null;
        XMLReader           xr = null;
        
        try{
            try{
                File file = new File( filename );
                fis = new FileInputStream( file );
                is = new InputStreamReader( fis, "UTF-8" );
                TaskMarshaller tm = Task.getTaskMarshaller();
                xsr = tm.getDefaultXMLInputFactory().createXMLStreamReader( is );
                xr = new XMLReader( xsr );
                Task r = (Task)tm.fromXML( xr );
                
                // The task name comes from the file name without its last extension. For example,
                // "sync.daily.xml" gives "sync.daily", and a name with no dot is kept as it is.
                String name = file.getName();
                
                //Strip the file extension if possible:
                int dot = name.lastIndexOf( '.' );
                if( dot != -1 ){
                    name = name.substring( 0, dot );
                }
                r.setName( name );
                return r;
            }catch(Exception e){
                throw AdminException.wrap( e );
            }
        }finally{
            try{
                if ( xr != null ){
                    xr.close();
                }
                if ( xsr != null ){
                    xsr.close();
                }
                if ( is != null ){
                    is.close();
                }
                if ( fis != null ){
                    fis.close();
                }
            }catch( Exception e ){
                throw AdminException.wrap( e );
            }
        }
    }
    
    public static Vector<TaskInfo> getTasks( AdminConn conn )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            // The left outer join keeps tasks that have no deployments, giving count 0 and null
            // sums. The sums count deployed instances in state 'S' and state 'F'.
            String q = "select task_name, ml_ra_task.task_id, "
                       + "count(task_instance_id), "
                       + "sum( case when state = 'S' then 1 else 0 end), "
                       + "sum( case when state = 'F' then 1 else 0 end) "
                       + "from ml_ra_task left outer join ml_ra_deployed_task "
                       + "on ml_ra_task.task_id = ml_ra_deployed_task.task_id "
                       + "group by task_name, ml_ra_task.task_id "
                       + "order by task_name";
            Vector<TaskInfo> r = new Vector<TaskInfo>();
            ps = conn.conn.prepareStatement( q );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                r.add( new TaskInfo( rs ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Get task info
     * 
     * @param conn
     * @param taskName
     * 
     * @return The TaskInfo
     * 
     * @throws Exception e.g. task not found
     */
    public static TaskInfo getTaskInfo( AdminConn conn, String taskName )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select task_name, ml_ra_task.task_id, "
                       + "count(task_instance_id), "
                       + "sum( case when state = 'S' then 1 else 0 end), "
                       + "sum( case when state = 'F' then 1 else 0 end) "
                       + "from ml_ra_task left outer join ml_ra_deployed_task "
                       + "on ml_ra_task.task_id = ml_ra_deployed_task.task_id "
                       + "where task_name = ? "
                       + "group by task_name, ml_ra_task.task_id";
            
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, taskName );
            ResultSet rs = executeQuery( ps );
            // Because the query filters on one task name and groups by name and ID, at most one
            // row is expected. Zero rows means there is no such task.
            if( !rs.next() ){
                throw new AdminException( Reason.TASK_NOT_FOUND );
            }
            return new TaskInfo( rs );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    private static Vector<TaskRecipient> getRecipients( AdminConn conn,
                                                        String agentID,
                                                        String taskName,
                                                        boolean activeOnly )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_get_task_status( ?, ? )}";
            Vector<TaskRecipient> r = new Vector<TaskRecipient>();
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, taskName );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                TaskRecipient tr = new TaskRecipient( rs );
                if( activeOnly && !tr.isActive() ){
                    continue;
                }
                r.add( tr );
            }
            
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Get the recipients for a given task.
     * 
     * @param conn
     * @param taskName
     * @param activeOnly
     * @return the list of recipients
     * 
     * @throws Exception
     */
    public static Vector<TaskRecipient> getTaskRecipients( AdminConn conn,
                                                           String taskName,
                                                           boolean activeOnly )
        throws AdminException
    {
        // A null agent ID is passed to ml_ra_get_task_status, so rows for every agent of the task
        // are returned.
        return getRecipients( conn, null, taskName, activeOnly );
    }
    
    /**
     * Get a task recipient for a given task.
     * 
     * @param conn
     *            AdminConn object.
     *            
     * @param agentID
     *            The name of the recipient agent.
     *            
     * @param taskName
     *            The name of the task.
     *            
     * @param activeOnly
     *            True means only an active task will be returned.
     *            
     * @returns the task recipient, null if not found.
     * 
     * @throws Exception
     */
    public static TaskRecipient getTaskRecipient( AdminConn conn,
                                                  String agentID,
                                                  String taskName,
                                                  boolean activeOnly )
        throws AdminException
    {
        Vector<TaskRecipient> v = getRecipients( conn, agentID, taskName, activeOnly );
        if( v.size() == 0 ){
            return null;
        }
        // More than one row for one agent and task breaks the rule of at most one recipient per
        // pair. This is reported as a generic AdminException instead of quietly picking one of the
        // rows.
        if( v.size() > 1 ){
            throw new AdminException();
        }
        return v.firstElement();
    }
    
    /**
     * Get the tasks for a given agent.
     * 
     * @param conn
     * @param agentID
     * @param activeOnly
     * 
     * @return the list of task recipients for that agent.
     * 
     * @throws Exception
     */
    public static Vector<TaskRecipient> getTasksForAgent( AdminConn conn,
                                                          String agentID,
                                                          boolean activeOnly )
        throws AdminException
    {
        // A null task name is passed, so rows for every task of the agent are returned.
        return getRecipients( conn, agentID, null, activeOnly );
    }
    
    public static Vector<RemoteInfo> getRemotes( AdminConn conn )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_get_remote_ids}";
            Vector<RemoteInfo> r = new Vector<RemoteInfo>();
            ps = conn.conn.prepareStatement( q );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                r.add( new RemoteInfo( rs ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * @param conn
     * @param id
     * 
     * @return The remote.
     * 
     * @throws Exception e.g. remote not found
     */
    public static RemoteInfo getRemote( AdminConn conn, String id )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select "
                + "ml_database.remote_id, schema_name, agent.agent_id, "
                + "conn_str, "
                + "( select max( last_download_time ) from ml_subscription mlsb where mlsb.rid = ml_database.rid ), "
                + "( select max( last_upload_time ) from ml_subscription mlsb where mlsb.rid = ml_database.rid ), "
                + "description "
                + "from ml_database "
                + "left outer join ml_ra_managed_remote on ml_database.remote_id = ml_ra_managed_remote.remote_id "
                + "left outer join ml_ra_agent agent on agent.aid = ml_ra_managed_remote.aid "
                + "where ml_database.remote_id = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, id );
            ResultSet rs = executeQuery( ps );
            if( !rs.next() ){
                throw new AdminException( Reason.REMOTE_NOT_FOUND );
            }
            return new RemoteInfo( rs );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Gets the agents configured in the consolidated database
     * 
     * @param conn
     * 
     * @return A list of the agents
     * 
     * @throws Exception
     */
    public static Vector<AgentInfo> getAgents( AdminConn conn )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_get_agent_ids}";
            Vector<AgentInfo> r = new Vector<AgentInfo>();
            ps = conn.conn.prepareStatement( q );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                r.add( new AgentInfo( rs ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Gets the agents that manage a remote database with the given schema name.
     * 
     * @param conn
     * @param schemaName the schema name to generate the agent list off of
     * 
     * @return the agent list
     * @throws AdminException
     */
    
    public static Vector<AgentInfo> getAgentsWithSchema( AdminConn conn, String schemaName )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = 
                "select agent_id, ( select max( last_download_time ) " +
                "from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), ( " +
                "select max( last_upload_time ) " +
                "from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), ( " +
                "select count(*) " +
                "from ml_ra_deployed_task " +
                "where ml_ra_deployed_task.aid = ml_ra_agent.aid " +
                "and (state = 'A' or state = 'P' or state = 'CP') ), " +
                "ml_database.remote_id, property_value " +
                "from ml_ra_agent " +
                "join ml_ra_managed_remote mr on mr.aid = ml_ra_agent.aid " +
                "left outer join ml_database on ml_database.rid = ml_ra_agent.taskdb_rid " +
                "left outer join ml_ra_agent_property on ml_ra_agent.aid = ml_ra_agent_property.aid " +
                "and property_name = 'ml_ra_description' " +
                "where mr.schema_name = ? " +
                "order by agent_id";
                
            Vector<AgentInfo> r = new Vector<AgentInfo>();
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, schemaName );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                r.add( new AgentInfo( rs ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }

    /**
     * Get info for a given agent
     * 
     * @param conn
     * @param agentID
     * 
     * @return the agent info
     * 
     * @throws Exception
     */
    public static AgentInfo getAgent( AdminConn conn, String agentID )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{

            String q =
                "select agent_id, ( "
                    + "select max( last_download_time ) "
                    + "from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), ( "
                    + "select max( last_upload_time ) "
                    + "from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), ( "
                    + "select count(*) "
                    + "from ml_ra_deployed_task "
                    + "where ml_ra_deployed_task.aid = ml_ra_agent.aid "
                    + "and (state = 'A' or state = 'P' or state = 'CP') ), remote_id, "
                    + "property_value "
                    + "from ml_ra_agent "
                    + "left outer join ml_database on ml_database.rid = ml_ra_agent.taskdb_rid "
                    + "left outer join ml_ra_agent_property on ml_ra_agent.aid = ml_ra_agent_property.aid "
                    + "and property_name = 'ml_ra_description' "
                    + "where agent_id = ?";
            
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ResultSet rs = executeQuery( ps );
            // The result-set null check cannot be hit, because executeQuery throws instead of
            // returning null. A missing agent ends up at AGENT_NOT_FOUND.
            if( rs != null && rs.next() ){
                return new AgentInfo( rs );
            }
            throw new AdminException( Reason.AGENT_NOT_FOUND );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Gets the user names
     * 
     * @param conn
     * 
     * @return the list of user names
     * 
     * @throws Exception
     */
    public static Vector<String> getUsers( AdminConn conn )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select name from ml_user order by name";
            
            Vector<String> r = new Vector<String>();
            ps = conn.conn.prepareStatement( q );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                r.add( rs.getString( 1 ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Gets info for all events for the given agent/task
     * ordered by event id.
     * 
     * @param conn
     * @param agentID
     * @param taskName
     * @param minruntime if positive, only events of this run number are returned
     * 
     * @return vector of AgentEvent objects
     * 
     * @throws Exception
     */
    public static Vector<AgentEvent> getTaskResults( AdminConn conn,
                                                     String agentID,
                                                     String taskName,
                                                     long minruntime )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            StringBuilder sb = new StringBuilder(256);
            sb.append( "select " );
            sb.append( " e.event_id, e.event_class, e.event_type," );
            sb.append( " ml_ra_agent.agent_id, mr.remote_id, ml_ra_task.schema_name, " );
            sb.append( " ml_ra_task.task_name, e.command_number, e.run_number, e.duration, " );
            sb.append( " e.event_time, e.event_received, e.result_code, e.result_text" );
            sb.append( " from ml_ra_event e" );
            sb.append( " join ml_ra_task on ml_ra_task.task_id = e.task_id" );
            sb.append( " join ml_ra_agent on ml_ra_agent.aid = e.aid" );
            sb.append( " left outer join ml_ra_managed_remote mr on( mr.schema_name = ml_ra_task.schema_name and mr.aid = ml_ra_agent.aid )" );
            sb.append( " where ml_ra_task.task_name = ? and ml_ra_agent.agent_id = ?" );
            // A run number of zero or less means no filter on run number, and in that case no
            // third placeholder is added or bound.
            if( minruntime > 0 ){
                sb.append(" and e.run_number = ?");       
            }
            sb.append(" order by event_id");
            Vector<AgentEvent> r = new Vector<AgentEvent>();
            ps = conn.conn.prepareStatement( sb.toString() );
            ps.setString( 1, taskName );
            ps.setString( 2, agentID );
            if( minruntime > 0 ){
                ps.setLong( 3, minruntime );
            }
            ResultSet rs = executeQuery( ps );
            while( rs.next() )
            {
                r.add( new AgentEvent( rs ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Gets agent events that were sent subsequently to a given
     * event.
     * 
     * @param conn
     *            AdminConn object.
     *            
     * @param sinceID
     *            Only return events that have an ID >= this ID.
     *            
     * @param maxCount
     *            Maximum number of events to return.
     *            
     * @param agentIDFilter
     *            LIKE pattern for the agent ID. Null means no filter.
     *            
     * @param schemaNameFilter
     *            Schema name to match. Null means no filter.
     *            
     * @param remoteIDFilter
     *            LIKE pattern for the remote ID. Null means no filter.
     *            
     * @param taskNameFilter
     *            LIKE pattern for the task name. Null means no filter.
     *            
     * @param eventClassFilters
     *            The EventClass filters to apply. Only allows events
     *            whose events classes are in the enum flag set.
     *            
     * @param recvBefore
     *            Only select events with time of receipt >= the given time.
     *            Null means no limit.
     *            
     * @param recvAfter
     *            Only select events with time of receipt <= the given time.
     *            Null means no limit.
     *            
     * @returns the list of events that met the filter conditions.
     * 
     * @throws Exception
     */
    public static Vector<AgentEvent> getAgentEvents( AdminConn conn,
                                                     long sinceID,
                                                     long maxCount,
                                                     String agentIDFilter,
                                                     String schemaNameFilter,
                                                     String remoteIDFilter,
                                                     String taskNameFilter,
                                                     EnumSet<EventClass> eventClassFilters,
                                                     Timestamp recvBefore,
                                                     Timestamp recvAfter )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            StringBuilder sb = new StringBuilder(256);
            Vector<String> cf = new Vector<String>();
            
            sb.append( "select " );
            
            // Row limiting differs by database type. Oracle and DB2 wrap the main query in a
            // subquery filtered on rownum, MySQL appends a limit clause, and any other type gets
            // "top N" right after select. With maxCount 0 or less no limit is applied.
            if( maxCount > 0 ){
                if( conn.dbtype == AdminConn.DBType.ORA ){
                    sb.append( "* from ( select " );
                }else if( conn.dbtype == AdminConn.DBType.MYS ){
                    //Do nothing yet:
                }else if( conn.dbtype == AdminConn.DBType.DB2 ){
                    // For DB2 the outer select lists the columns by name, so the helper rownum
                    // column produced by row_number() is not returned. This keeps the column order
                    // the same as for the other databases, which AgentEvent reads by position.
                    sb.append( " event_id, event_class, event_type," );
                    sb.append( " agent_id, remote_id, schema_name,");
                    sb.append( " task_name," );
                    sb.append( " command_number, run_number, duration," );
                    sb.append( " event_time, event_received," );
                    sb.append( " result_code, result_text" );
                    // row_number() is ordered by event_id here, so "rownum <= maxCount" keeps the
                    // lowest event ids, the same rows as the ordered query on the other databases.
                    sb.append( " from ( select row_number() over(order by event_id) as rownum," );
                }else{
                    //FOR SQLServer:
                    sb.append( "top " + maxCount );
                }
            }
            
            sb.append( " event_id, event_class, event_type," );
            sb.append( " ml_ra_agent.agent_id, mr.remote_id, ml_ra_task.schema_name," );
            sb.append( " ml_ra_task.task_name," );
            sb.append( " ml_ra_event.command_number, run_number, duration, " );
            sb.append( " event_time, event_received," );
            sb.append( " result_code, result_text" );
            sb.append( " from ml_ra_event" );
            sb.append( " left outer join ml_ra_agent on ml_ra_agent.aid = ml_ra_event.aid" );
            sb.append( " left outer join ml_ra_task on " );
            sb.append( "ml_ra_task.task_id = ml_ra_event.task_id" );
            sb.append( " left outer join ml_ra_managed_remote mr on ( mr.schema_name = ml_ra_task.schema_name and mr.aid = ml_ra_agent.aid )" );
            
            // sinceID is appended as a literal number rather than a parameter. It is placed first
            // so that the where clause exists, and every later filter can then start with "and".
            if( sinceID > 0 ){
                sb.append( " where ml_ra_event.event_id >=" );
                sb.append( sinceID );
            }else{
                sb.append( " where ml_ra_event.event_id > 0" );
            }
            
            if( agentIDFilter != null ){
                sb.append( " and ml_ra_agent.agent_id like ?" );
                cf.add( agentIDFilter );
            }
            if( schemaNameFilter != null ){
                sb.append( " and ml_ra_task.schema_name = ?" );
                cf.add( schemaNameFilter );
            }
            if( remoteIDFilter != null ){
                sb.append( " and mr.remote_id like ?" );
                cf.add( remoteIDFilter );
            }
            if( taskNameFilter != null ){
                sb.append( " and ml_ra_task.task_name like ?" );
                cf.add( taskNameFilter );
            }
            if( eventClassFilters != null ){
                // A non-null but empty set of event classes can match nothing, so an empty list is
                // returned without querying. Null means no filter on event class.
                if( eventClassFilters.isEmpty() ){
                    return new Vector<AgentEvent>();
                }
                boolean first = true;
                sb.append( " and ( " );
                for( EventClass c : eventClassFilters ){
                    if( !first ){
                        sb.append( " or" );
                    }
                    // The values placed inline come from the EventClass enum, not from caller
                    // text. With classes A and B this yields " and ( event_class = 'A' or
                    // event_class = 'B' )".
                    sb.append( " event_class = '" + c.getDBStr() + "'" );
                    first = false;
                }
                sb.append( " )" );
            }
            // recvBefore is a lower bound (event_received >= recvBefore) and recvAfter is an upper
            // bound, as the javadoc states despite the names.
            if( recvBefore != null ){
                sb.append( " and ml_ra_event.event_received >= ?" );
            }
            if( recvAfter != null ){
                sb.append( " and ml_ra_event.event_received <= ?" );
            }
            sb.append( " order by event_id" );
            if( maxCount > 0 ){
                if( conn.dbtype == AdminConn.DBType.ORA ||
                    conn.dbtype == AdminConn.DBType.DB2 ){
                    // This closes the subquery opened for ORA and DB2 and applies the row limit
                    // after ordering. For example, maxCount 50 gives " ) where rownum <= 50".
                    sb.append( " ) where rownum <= " + maxCount );
                }else if( conn.dbtype == AdminConn.DBType.MYS ){
                    sb.append( " limit " + maxCount );
                }
            }
            Vector<AgentEvent> r = new Vector<AgentEvent>();
            ps = conn.conn.prepareStatement( sb.toString() );
            int i = 1;
            // Parameters are bound in the same order their placeholders were appended: the string
            // filters in the order agent, schema, remote and task, then recvBefore, then
            // recvAfter. If a new filter is added, the append order and this binding order must
            // change together.
            for( String s : cf ){
                ps.setString( i++, s );
            }
            if( recvBefore != null ){
                ps.setTimestamp( i++, recvBefore );
            }
            if( recvAfter != null ){
                ps.setTimestamp( i++, recvAfter );
            }
            
            ResultSet rs = executeQuery( ps );
            while( rs.next() )
            {
                r.add( new AgentEvent( rs ) );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Deletes all events prior to a given timestamp
     * 
     * @param conn AdminConn object
     * @param timestamp the time prior to which to delete events.
     * 
     * @throws Exception
     */
    public static void deleteEventsBefore( AdminConn conn, Timestamp timestamp )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_delete_events_before(?)}";
            ps = conn.conn.prepareStatement( q );
            ps.setTimestamp( 1, timestamp );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }

    /**
     * Notifies the agent to begin execution of the given task.
     * 
     * @param conn AdminConn object
     * 
     * @param agentID the agentID
     * @param taskName the taskName
     * 
     * @throws Exception
     */
    public static void initiateRemoteTask( AdminConn conn, String agentID, String taskName )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_notify_task( ?,? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, taskName );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Tells the agent to sync with the consolidated database
     * 
     * @param conn AdminConn object
     * @param agentID
     * 
     * @throws Exception
     */
    public static void initiateAgentSync( AdminConn conn, String agentID )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_notify_agent_sync( ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            executeCall( ps );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Make a new agent config object.
     * 
     * @return a new agent config.
     */
    public static AgentConfig newAgentConfig()
    {
        return new AgentConfig();
    }
    
    /**
     * Creates the agent in the consolidated database, and then sets its configuration
     * variables.
     * 
     * @param conn
     * @param id this is the agent ID.
     * @param config the agent configurations.
     * 
     * @throws Exception
     */
    public static void addAgent( AdminConn conn, String id, AgentConfig config )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_add_agent_id( ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, id );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
        // The agent row is created first, because the agent properties are stored against it. If
        // the add call throws, no properties are written; if a property write fails after a
        // successful add, the agent stays in place.
        updateAgentConfig( conn, id, config );
    }
    
    /**
     * Gets an agent configuration from the consolidated database.
     * 
     * @param conn
     * @param id the agent ID
     * 
     * @return the AgentConfig
     * 
     * @throws Exception
     */
    public static AgentConfig getAgentConfig( AdminConn conn, String id )
        throws AdminException
    {
        AgentConfig r = newAgentConfig();
        //Load it from the DB...
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_get_agent_properties( ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, id );
            ResultSet rs = executeQuery( ps );
            while( rs.next() ){
                String prop = rs.getString( 1 );
                // Only the three known property names are mapped. Other properties, such as
                // ml_ra_description, are ignored, and a value that is not a number for the two
                // latency keys makes parseInt throw, which is wrapped as an AdminException.
                if( prop.equals( "mlstream" ) ){
                    r.setMLConnectionParms(  rs.getString( 2 ) );
                }else if( prop.equals( "max_taskdb_sync_interval" ) ){
                    r.setMaxTaskDBLatency(
                        Integer.parseInt( rs.getString( 2 ) ) );
                }else if( prop.equals( "lwp_freq" ) ){
                    r.setMaxNotificationLatency(
                        Integer.parseInt( rs.getString( 2 ) ) );
                }
            }
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
        return r;
    }
    
    private static void setAgentProperty( AdminConn conn,
                                          String agentID,
                                          String name,
                                          String val )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_set_agent_property( ?, ?, ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, name );
            ps.setString( 3, val );
            executeCall( ps );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Updates an agent's configuration.
     * 
     * @param conn
     * @param id the agent ID
     * @param config the AgentConfig object with desired configuration.
     * 
     * @throws Exception
     */
    public static void updateAgentConfig( AdminConn conn, String id, AgentConfig config )
        throws AdminException
    {
        String mlcParms = config.getMLConnectionParms();
        // A null connection-parameter value leaves the stored mlstream property unchanged. Both
        // latency values are always written.
        if( mlcParms != null ){
            setAgentProperty( conn, id, "mlstream", mlcParms );
        }
        setAgentProperty( conn, id, "max_taskdb_sync_interval", Integer.toString( config.getMaxTaskDBLatency() ) );
        setAgentProperty( conn, id, "lwp_freq", Integer.toString( config.getMaxNotificationLatency() ) );
    }
    
    /**
     * Removes an agent from the consolidated database.
     * 
     * @param conn
     * @param agentID the name of the agent to remove
     * 
     * @throws Exception
     */
    public static void deleteAgent( AdminConn conn, String agentID )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_delete_agent_id( ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Adds a Remote DB Class to the consolidated database
     * 
     * @param conn
     * @param rdbc the remote DB class
     */
    public static void addRemoteDBClass( AdminConn conn, RemoteDBClass rdbc )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            // An incomplete class is rejected before any SQL runs.
            if( !rdbc.isComplete() ){
                throw new AdminException( Reason.INCOMPLETE_REMOTE_DB_CLASS );
            }
            // fn_now is put into the SQL text as the database-specific current-time expression, so
            // last_modified is set by the database clock.
            String q = "insert into ml_ra_schema_name( schema_name, remote_type, "
                       + "last_modified, description ) values( ?, ?, "
                       + conn.fn_now + ", ? )";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, rdbc.getName() );
            ps.setString( 2, rdbc.getRDBTypeToken() );
            ps.setString( 3, rdbc.getDescription() );
            ps.executeUpdate();
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Sets the connection string for a managed remote database.
     * 
     * @param conn
     *            The AdminConn object.
     *            
     * @param agentID
     *            The name of the agent for the managed remote database.
     *            
     * @param schemaName
     *            The schema name for the remote database class.
     *            
     * @param connString
     *            The new connection string for the remote database.
     *            
     * @throws Exception
     */
    public static void setConnStringForManagedRemote( AdminConn conn,
                                                      String agentID,
                                                      String schemaName,
                                                      String connString )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select aid from ml_ra_agent where agent_id = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ResultSet rs = executeQuery( ps );
            if( rs == null || !rs.next() ){
                throw new AdminException( Reason.AGENT_NOT_FOUND );
            }
            int aid = rs.getInt( 1 );
            // The lookup statement is closed and set to null before it is reused, so the finally
            // block closes only the update statement and nothing is closed twice.
            ps.close();
            ps = null;
            q = "update ml_ra_managed_remote "
                + "set conn_str = ?, last_modified = "
                + conn.fn_now + " where aid = ? and schema_name = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, connString );
            ps.setLong( 2, aid );
            ps.setString( 3, schemaName );
            int rows = ps.executeUpdate();
            // aid together with schema_name should pick exactly one managed remote. Zero rows
            // means that agent does not manage that schema, and more than one row is treated as an
            // unexpected error.
            if( rows == 0 ){
                throw new AdminException( Reason.REMOTE_NOT_FOUND );
            }else if( rows != 1 ){
                throw new AdminException( Reason.UNEXPECTED_ERROR );
            }
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Associates a remote database with an agent via the schema name
     * 
     * @param conn
     * @param agentID the agent of interest
     * @param schemaName the remote type of interest
     * @param connectionStr the connection string for the remote database
     * 
     * @throws Exception
     */
    public static void manageRemoteDB( AdminConn conn,
                                       String agentID,
                                       String schemaName,
                                       String connectionStr )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_manage_remote_db( ?, ?, ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, schemaName );
            ps.setString( 3, connectionStr );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Disassociates an agent for a remote database.
     * 
     * @param conn
     * @param agentID the agent ID
     * @param schemaName the schema name associated with the remote database of interest.
     * 
     * @throws Exception
     */
    public static void unmanageRemoteDB( AdminConn conn,
                                         String agentID,
                                         String schemaName )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_unmanage_remote_db( ?, ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, schemaName );
            executeCall(ps);
        }catch( SQLException e ){
            // CUSTOM_ERROR_1 from this procedure is mapped to "in use"; any other SQL error is
            // wrapped as-is.
            AdminConn.SQLError se = AdminConn.SQLError.getError( conn, e );
            if( se != null && se == AdminConn.SQLError.CUSTOM_ERROR_1 ){
                throw new AdminException( Reason.CANT_UNMANAGE_DB_IN_USE );
            }
            throw AdminException.wrap( e );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Removes a remote database from the consolidated database.
     * 
     * @param conn
     * @param rid
     * 
     * @throws Exception
     */
    public static void deleteRemoteDB( AdminConn conn, String rid )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_delete_remote_id( ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, rid );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }

    /**
     * Deploys a task.
     * 
     * @param conn
     * @param task
     * 
     * @throws Exception
     */
    public static long deployTask( AdminConn conn, Task task )
        throws AdminException
    {
        return task.deployToConsolidated( conn );
    }
    
    /**
     * Sets the description for a task in the consolidated database.
     * 
     * @param conn AdminConn object.
     * @param taskName
     * @param description
     * 
     * @throws Exception
     */
    public static void setTaskDescription( AdminConn conn, String taskName, String description )
        throws AdminException
    {
        Task task = Admin.getTask( conn, taskName );
        // The task is loaded first so that a missing task raises TASK_NOT_FOUND before any update
        // is made.
        task.updateDescription( conn, description );
    }
    
    /**
     * Sets the description for a remote id in the consolidated database.
     * 
     * @param conn AdminConn object.
     * @param remoteID 
     * @param description 
     * 
     * @throws Exception
     */
    public static void setRemoteIDDescription( AdminConn conn, String remoteID, String description )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "update ml_database set description = ? where remote_id = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, description );
            ps.setString( 2, remoteID );
            ps.executeUpdate();
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Sets the description for a remote database class.
     * 
     * @param conn
     * @param schemaName
     * @param description
     * 
     * @throws Exception
     */
    public static void setRemoteDBClassDescription( AdminConn conn, String schemaName, String description )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "update ml_ra_schema_name set description = ? where schema_name = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, description );
            ps.setString( 2, schemaName );
            ps.executeUpdate();
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Sets the description of an agent.
     * 
     * @param conn
     * @param agentID the agent of interest.
     * @param description the description.
     * 
     * @throws Exception
     */
    public static void setAgentDescription( AdminConn conn, String agentID, String description )
        throws AdminException
    {
        setAgentProperty( conn, agentID, "ml_ra_description", description );
    }
    
    /**
     * Assigns a task to an agent.
     * 
     * @param conn
     * @param agentID
     * @param taskName
     * 
     * @return The task instance. Null if no recipient was found after assigning.
     * 
     * @throws Exception e.g. agent or task not found
     */
    public static TaskRecipient assignTask( AdminConn conn, String agentID, String taskName )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_assign_task( ?, ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, taskName );
            executeCall(ps);
            
            // The recipient is read back with activeOnly false, so it is returned whatever its
            // state; this can be null if nothing is found.
            return getTaskRecipient( conn, agentID, taskName, false );
            
        }catch(SQLException e){
            // In ml_ra_assign_task, custom error 1 means the task is missing and custom error 2
            // means the agent is missing. This mapping is specific to this procedure.
            AdminConn.SQLError e2 = conn.getError( e );
            switch( e2 ){
            case CUSTOM_ERROR_1:
                throw new AdminException( Reason.TASK_NOT_FOUND );
            case CUSTOM_ERROR_2:
                throw new AdminException( Reason.AGENT_NOT_FOUND );
            default:
                throw AdminException.wrap( e );
            }
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Deletes a task in the consolidated database, as well as all related entities
     * 
     * @param conn
     * @param taskName The name of the task to delete.
     * 
     * @throws Exception
     */
    public static void deleteTask( AdminConn conn, String taskName )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_delete_task( ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, taskName );
            executeCall( ps );
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Cancels a task instance on the given agent.
     * 
     * @param conn AdminConn object.
     * @param agentID the name of the agent.
     * @param name the task name.
     * 
     * @throws Exception
     */
    public static void cancelTaskInstance( AdminConn conn, String agentID, String name )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "{call ml_ra_cancel_task_instance( ?, ? )}";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ps.setString( 2, name );
            executeCall(ps);
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Cancels all active instances of a given task.
     * 
     * @param conn AdminConn object.
     * @param name The name of the task.
     * 
     * @throws Exception
     */
    public static void cancelAllTaskInstances( AdminConn conn, String name )
        throws AdminException
    {
        // Only active recipients are cancelled. Each cancel is a separate call, so a failure
        // partway through leaves the earlier cancels in effect.
        Vector<TaskRecipient> v = getTaskRecipients( conn, name, true );
        for( TaskRecipient tr : v ){
            cancelTaskInstance( conn, tr.getAgentID(), name );
        }
    }
    
    /**
     * Gets the remote db class information.
     * 
     * @param conn
     *            AdminConn object.
     *            
     * @param name
     *            The name of the remote db class.
     *            
     * @returns the RemoteDBClass object.
     * 
     * @throws Exception
     */
    public static RemoteDBClass getRemoteDBClass( AdminConn conn, String name )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select remote_type, description from "
                + "ml_ra_schema_name where schema_name = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, name );
            ResultSet rs = executeQuery( ps );
            if( rs.next() ){
                RemoteDBClass r = new RemoteDBClass();
                r.setName( name );
                r.setRemoteDBType( rs.getString( 1 ) );
                r.setDescription( rs.getString( 2 ) );
                return r;
            }else{
                throw new AdminException( Reason.REMOTE_DB_CLASS_NOT_FOUND );
            }
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    public static Vector<RemoteDBClass> getRemoteDBClasses( AdminConn conn )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select schema_name, remote_type, description from "
                + "ml_ra_schema_name order by schema_name";
            ps = conn.conn.prepareStatement( q );
            ResultSet rs = executeQuery( ps );
            Vector<RemoteDBClass> r = new Vector<RemoteDBClass>();
            while( rs.next() ){
                RemoteDBClass ins = new RemoteDBClass();
                ins.setName( rs.getString( 1 ) );
                ins.setRemoteDBType( rs.getString( 2 ) );
                ins.setDescription( rs.getString( 3 ) );
                r.add( ins );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Deletes the remote DB class given by name
     * 
     * @param conn AdminConn object
     * @param name The name of the class.
     * 
     * @throws Exception
     */
    public static void deleteRemoteDBClass( AdminConn conn, String name )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "delete from ml_ra_schema_name where schema_name = ?";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, name );
            ps.executeUpdate();
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
    
    /**
     * Gets remotes that are managed by the given agent, as well as which
     * class of remote DB they are.
     * 
     * @param conn
     *            AdminConn object.
     *            
     * @param agentID
     *            The name of the agent of interest.
     * 
     * @returns the list of remotes managed by the agent.
     * 
     * @throws Exception
     */
    public static Vector<RemoteInfo> getRemotesForAgent( AdminConn conn, String agentID )
        throws AdminException
    {
        PreparedStatement ps = null;
        try{
            String q = "select remote_id, schema_name, conn_str"
                       + " from ml_ra_managed_remote"
                       + " left outer join ml_ra_agent"
                       + " on ml_ra_agent.aid = ml_ra_managed_remote.aid"
                       + " where ml_ra_agent.agent_id = ?"
                       + " order by schema_name";
            ps = conn.conn.prepareStatement( q );
            ps.setString( 1, agentID );
            ResultSet rs = executeQuery( ps );
            Vector<RemoteInfo> r = new Vector<RemoteInfo>();
            while( rs.next() ){
                String remote_id = rs.getString( 1 );
                RemoteInfo ins = null;
                // The full remote details are tried first. When that lookup fails, or the remote
                // ID is null, a reduced RemoteInfo is built from this row, so one bad remote does
                // not fail the whole list.
                if( remote_id != null ){
                    try{
                        ins = getRemote( conn, remote_id );
                    }catch( Exception e ){}
                }
                if( ins == null ){
                    ins = new RemoteInfo(
                        remote_id,
                        agentID,
                        rs.getString( 2 ),
                        rs.getString( 3 ) );
                }
                r.add( ins );
            }
            return r;
        }catch( Exception e ){
            throw AdminException.wrap( e );
        }finally{
            psclose( ps );
        }
    }
}
