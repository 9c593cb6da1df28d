/*
 * Wraps a JDBC connection to a consolidated database together with its database type, and that
 * type drives the dialect choices: the current-time expression, the dummy FROM clause, how long
 * strings are bound, and the session setup done in init. SQLError maps vendor error codes and SQL
 * states to portable constants by picking the column for the connection's type. Both constructors
 * end in init, which stores the connection and type before its own ASE setup runs through exec.
 * test runs probe queries and the Admin task and agent loaders to confirm that the expected tables
 * can be read.
 */
package welredex.ml.admin;

import welredex.ml.admin.AdminException.Reason;
import welredex.ml.design.jdbc.DatabaseKind;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

//
// Encapsulates a connection to a consolidated database.
//
public class AdminConn
{
    public enum DBType
    {
        SA, ORA, ASE, MYS, MSS, DB2, IQ
    };
    
    /**
     * Each constant holds one error code and one SQL state per database type; the constructor
     * takes its columns in the order SA, IQ, ORA, ASE, MYS, MSS, DB2, which differs from the order
     * of the fields below.
     */
    public enum SQLError
    {
        PKEY_VIOLATION(     -193, -193, 1, -99999, -99999, 2627, -99999, "23000", "23000", "23000", "nyi", "nyi", "23000", "nyi" ),
        FKEY_VIOLATION(     -194, -194, 2291, 546, 1452, 547, -530, "23000", "23000", "23000", "23000", "HY000", "23000", "23503" ),
        CANNOT_BE_NULL(     -195, -195, 1400, 515, 1048, 515, -407, "23000", "23000", "23000", "ZZZZZ", "HY000", "23000", "23502" ),
        UNIQUE_VIOLATION(   -196, -196, 1, 2601, 1062, 2627, -803, "23000", "23000", "23000", "23000", "23000", "23000", "23505" ),
        REFERENCED(         -198, -198, 2292, 547, 1451, 547, -532, "23000", "23000", "23000", "23000", "HY000", "23000", "23504" ),
        /**
         * Its values match CANNOT_BE_NULL, and on Oracle also FKEY_VIOLATION, and the
         * code-and-state lookup returns the first match in declaration order.
         */
        BAD_NOTIFICATION(   -195, -195, 2291, 515, 1048, 515, -407, "23000", "23000", "23000", "ZZZZZ", "HY000", "23000", "23502" ),    
        CUSTOM_ERROR_1(     -297, -297, 20101, 99001, 1366, 99001, -438, "99001", "99001", "HY000", "ZZZZZ", "HY000", "42000", "99001" ),    
        CUSTOM_ERROR_2(     -297, -297, 20102, 99002, 1366, 99002, -438, "99002", "99002", "HY000", "ZZZZZ", "HY000", "42000", "99002" ),    
        CUSTOM_ERROR_3(     -297, -297, 20103, 99003, 1366, 99003, -438, "99003", "99003", "HY000", "ZZZZZ", "HY000", "42000", "99003" ),    
        // returned when no listed error matches
        UNKNOWN_ERROR(      -99999, -99999, -99999, -99999, -99999, -99999, -99999, "?", "?", "?", "?", "?", "?", "?" ),
        DEBUG_TRAP(         -99999, -99999, -99999, -99999, -99999, -99999, -99999, "DEBUG", "DEBUG", "DEBUG", "DEBUG", "DEBUG", "DEBUG", "DEBUG" ),
        /**
         * Because its states are null, the lookup by code and state never matches this constant;
         * buildString shows its zero code and null state as any.
         */
        DONT_CARE(          0, 0, 0, 0, 0, 0, 0, null, null, null, null, null, null, null ),
        ;

        int     _sa_code;
        int     _ora_code;
        int     _ase_code;
        int     _mys_code;
        int     _mss_code;
        int     _db2_code;
        int     _iq_code;
        String  _sa_state;
        String  _ora_state;
        String  _ase_state;
        String  _mys_state;
        String  _mss_state;
        String  _db2_state;
        String  _iq_state;

        /**
         * Picks this constant's code for the connection's database type, and the lookup compares
         * that value with the code reported by the driver.
         */
        public int getErrorCode( AdminConn conn )
        {
            int err;

            switch( conn.dbtype )
            {
                case SA:    err = _sa_code;  break;
                case ORA:   err = _ora_code; break;
                case ASE:   err = _ase_code;  break;
                case MYS:   err = _mys_code; break;
                case MSS:   err = _mss_code; break;
                case DB2:   err = _db2_code; break;
                case IQ:    err = _iq_code; break;
                default:    throw new RuntimeException( "Unsupported consdb type" );
            }
            return err;
        }

        public String getSQLState( AdminConn conn )
        {
            String err;

            switch( conn.dbtype )
            {
                case SA:    err = _sa_state;  break;
                case ORA:   err = _ora_state; break;
                case ASE:   err = _ase_state;  break;
                case MYS:   err = _mys_state; break;
                case MSS:   err = _mss_state; break;
                case DB2:   err = _db2_state; break;
                case IQ:    err = _iq_state; break;
                default:    throw new RuntimeException( "Unsupported consdb type" );
            }
            return err;
        }

        /**
         * 
         * @param conn
         * @param e
         * @return  SQLError object.
         */
        public static SQLError getError( AdminConn conn, SQLException e )
        {
            // MySQL reports all three custom errors as code 1366 with state HY000, so the code and
            // state alone would always give CUSTOM_ERROR_1; the digit after v_error in the message
            // tells them apart.
            if(     conn.dbtype == DBType.MYS
                &&  e.getErrorCode() == 1366 )
            {
                try
                {
                    String  m = e.getMessage();
                    
                    int pos = m.indexOf( "v_error" );
                    if( pos != -1 )
                    {
                        // Takes the single character after the seven letters of v_error. A missing
                        // character or a non-digit throws and is ignored, and digits other than 1
                        // to 3 fall through; both cases end in the generic lookup below.
                        String  err = m.substring( pos + 7, pos + 8 );
                        switch( Integer.parseInt( err ) )
                        {
                            case 1: { return CUSTOM_ERROR_1; }
                            case 2: { return CUSTOM_ERROR_2; }
                            case 3: { return CUSTOM_ERROR_3; }
                        }
                    }
                }
                catch(Exception ignored) {}
            }
            return getError( conn, e.getErrorCode(), e.getSQLState() );
        }

        private static SQLError getError( AdminConn conn, int code, String state )
        {
            // Scans in declaration order and returns the first constant whose code and non-null
            // state both match; for example, Oracle code 1 with state 23000 gives PKEY_VIOLATION,
            // not UNIQUE_VIOLATION.
            for( SQLError err : values() )
            {
                if(     err.getErrorCode( conn ) == code
                    &&  err.getSQLState( conn ) != null
                    &&  err.getSQLState( conn ).equals( state )
                    )
                {
                    return err;
                }
            }
            // This is also the result when the driver's state is null, since equals never matches
            // null.
            return UNKNOWN_ERROR;
        }

        public static String buildString( int code, String state )
        {
            String  rs;
            
            // For example, code -193 with state 23000 gives (code=-193, state=23000); a code of 0
            // or a null state prints as any.
            rs = "(code=";
            if( code != 0 )     rs += code;
            else                rs += "any";
            if( state != null ) rs += ", state=" + state + ")";
            else                rs += ", state=any)";

            return rs;
        }

        public String toFullString( AdminConn conn )
        {
            // On SA this yields, for example, PKEY_VIOLATION(code=-193, state=23000).
            return toString() + buildString( getErrorCode( conn ), getSQLState( conn ) );
        }

        SQLError(
                int sa_code, int iq_code, int ora_code, int ase_code, int mys_code,
                int mss_code, int db2_code,
                String sa_state, String iq_state, String ora_state, String ase_state, String mys_state,
                String mss_state, String db2_state
                )
        {
            _sa_code    = sa_code;
            _iq_code    = iq_code;
            _ora_code   = ora_code;
            _ase_code   = ase_code;
            _mys_code   = mys_code;
            _mss_code   = mss_code;
            _db2_code   = db2_code;
            _sa_state   = sa_state;
            _iq_state   = iq_state;
            _ora_state  = ora_state;
            _ase_state  = ase_state;
            _mys_state  = mys_state;
            _mss_state  = mss_state;
            _db2_state  = db2_state;
        }

    }
    
    /**
     * SQL expression for the current timestamp, set by init and pasted into statement text, as the
     * property inserts in FileTransferCommand do.
     */
    public String fn_now;
    public DBType dbtype;
        
    /**
     * Package-visible so that classes in this package can prepare statements on it directly.
     */
    Connection	conn;
    
    /**
     * For DB2 and Oracle, a dummy table is needed to select expression results.
     * 
     * @return  the FROM clause to use, or a single space if none is needed
     */
    public String fromDummy()
    {
        // The surrounding spaces let the result be concatenated between a select list and the rest
        // of a query with no extra spacing.
        if( dbtype == DBType.ORA )
        {
            return " from dual ";
        }
        if( dbtype == DBType.DB2 )
        {
            return " from sysibm.sysdummy1 ";
        }
        return " ";
    }

    /**
     * Sets a possibly long string parameter.
     * 
     * Rules: if "s" is null we call setString()
     *         else if this is oracle we call setClob (setString for an empty string)
     *         else if this is MSS we call setObject
     *         else we call setString()
     * 
     * @param ps    Set string into this prepared statement
     * @param pos   At this position
     * @param s     This data
     * 
     * @throws SQLException     on database errors
     */
    public void setLongString( PreparedStatement ps, int pos, String s ) throws SQLException
    {
        if( s == null ) ps.setString( pos, s );
        else
        {
            if( dbtype == DBType.ORA )
            {
                // The Clob length passed is the character count of s, so the whole string is
                // streamed from the reader.
                if( s.length() == 0 )   ps.setString( pos, s );
                else                    ps.setClob( pos, new StringReader( s ), s.length() );
            }
            else if( dbtype == DBType.MSS )
            {
                ps.setObject( pos, s, Types.LONGVARCHAR );
            }
            else ps.setString( pos, s );
        }
    }

    /**
     * Execute something
     * @param s inline SQL
     * @throws AdminException
     */
    public void exec( String s ) throws AdminException
    {
        PreparedStatement   stmt = null;
        
        try
        {
            // If prepareStatement throws, stmt is still null when psclose runs in finally; any
            // exception, checked or not, is rethrown wrapped in an AdminException.
            stmt = conn.prepareStatement( s );
            stmt.executeUpdate();
        }
        catch(Exception e)
        {
            throw AdminException.wrap( e ); 
       }
        finally
        {
            Admin.psclose( stmt );
        }
    }
    
    /**
     * @param connection
     * @throws AdminException
     */
    AdminConn( Connection connection ) throws AdminException
    {
        DBType  type;

        // Only the seven kinds below are accepted; any other kind throws UNEXPECTED_ERROR before
        // init touches the connection.
        DatabaseKind kind = DatabaseKind.kindOf( connection );
        
        if( kind == DatabaseKind.ASA )
        {
            type = DBType.SA;
        }
        else if( kind == DatabaseKind.ASE )
        {
            type = DBType.ASE;
        }
        else if( kind == DatabaseKind.DB2 )
        {
            type = DBType.DB2;
        }
        else if( kind == DatabaseKind.IQ )
        {
            type = DBType.IQ;
        }
        else if( kind == DatabaseKind.MSS )
        {
            type = DBType.MSS;
        }
        else if( kind == DatabaseKind.MYS )
        {
            type = DBType.MYS;
        }
        else if( kind == DatabaseKind.ORA )
        {
            type = DBType.ORA;
        }
        else throw new AdminException( Reason.UNEXPECTED_ERROR );
        
        init( connection, type );
    }

    /**
     * Uses an explicitly given database type instead of detecting it.
     * @param connection
     * @param type
     * @throws AdminException 
     */
    AdminConn( Connection connection, DBType type ) throws AdminException
    {
        init( connection, type );
    }

    private void init( final Connection connection, final DBType type ) throws AdminException
    {
        // These fields are set first because exec, used for the ASE setting below, runs on conn.
        conn = connection;
        dbtype = type;
        
        if( dbtype == DBType.ORA )
            fn_now = "systimestamp";
        else fn_now = "{fn now()}";


        // 2147483647 is the largest int value. This exec sits outside the try below, so its
        // AdminException propagates without being wrapped again.
        if( dbtype == DBType.ASE )
        {
            // allow large text values
            exec( "set textsize 2147483647" );
        }

        try
        {
            // IQ tries statement-snapshot isolation and then reads every row of
            // ml_scripts_modified; if either statement raises SQLException, it falls back to
            // READ_COMMITTED like the other types.
            if ( dbtype == DBType.IQ )
            {
                PreparedStatement   ps = null;
                try {
                    ps = conn.prepareStatement( "SET TEMPORARY OPTION isolation_level = 'statement-snapshot'" );
                    Admin.executeCall( ps );
                    ps.close();
                    // force a full read of ml_scripts_modified
                    ps = conn.prepareStatement( "SELECT * FROM ml_scripts_modified" );
                    ResultSet rs = Admin.executeQuery( ps );
                    // The rows are only stepped through; none of them is used.
                    while ( rs.next() ) {
                        // do nothing
                    }
                }
                catch( SQLException ex )
                { 
                conn.setTransactionIsolation( java.sql.Connection.TRANSACTION_READ_COMMITTED );
                }
                finally
                {
                    if ( null != ps )
                    {
                        ps.close();
                    }
                }
            }
            else
            {
                conn.setTransactionIsolation( java.sql.Connection.TRANSACTION_READ_COMMITTED );
            }
        }
        catch( Exception e )
        {
            // Exceptions other than SQLException from the IQ branch, and any failure while setting
            // the isolation level, end up here.
            throw AdminException.wrap( e );
        }
    }
    
    SQLError getError( SQLException e )
    {
        // Package-level shortcut that passes this connection as the source of the database type.
        return SQLError.getError( this, e );
    }
    
    /**
     * Get the actual connection - we don't try to disguise it - our purpose here
     * is just to give the outer layers an easier life.
     * @return the JDBC connection
     */
    public Connection getConnection()
    {
        return conn;
    }
    
    void testQuery( String s ) throws AdminException
    {
        PreparedStatement   stmt = null;
        
        try
        {
            stmt = conn.prepareStatement( s );
            // The result set is not read; the query runs only so that a missing table or column
            // raises an error.
            Admin.executeQuery( stmt );
        }
        catch(Exception e)
        {
            throw AdminException.wrap( e ); 
       }
        finally
        {
            Admin.psclose( stmt );
        }
    }
    
    public void test() throws AdminException
    {
        try
        {
            // A failure in either probe query or in Admin.getTasks becomes
            // CONSDB_SANITY_CHECK_FAILED, with the cause attached.
            testQuery( "select aid, agent_id, taskdb_rid from ml_ra_agent" );
            testQuery( "select task_id, task_name, schema_name, max_running_time, max_number_of_attempts, delay_between_attempts, flags, cond, remote_event from ml_ra_task" );
            Admin.getTasks( this );
        }
        catch( AdminException e )
        {
            throw new AdminException( Reason.CONSDB_SANITY_CHECK_FAILED, e );
        }
        try
        {
            // Agents are loaded in a separate step so that an Oracle failure here can be reported
            // as ORACLE_REQUIRES_PROC_RESULTS instead of a generic sanity failure.
            Admin.getAgents( this );
        }
        catch( AdminException e )
        {
            if( dbtype == DBType.ORA )
                throw new AdminException( Reason.ORACLE_REQUIRES_PROC_RESULTS, e );
            else throw new AdminException( Reason.CONSDB_SANITY_CHECK_FAILED, e );
        }
    }
}
