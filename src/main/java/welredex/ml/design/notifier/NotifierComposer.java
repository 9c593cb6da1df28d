/*
 * Builds two texts for a notifier from one monitored SQL cursor and a series of listener settings.
 * The cursor comes from the constructor or from fetchMonitoredCursor, which reads it from the
 * ml_script tables. getRequestCursor rewrites it: it replaces {ml ...} parameters through
 * ParameterMap, doubles quotes, reduces the select list to 1, and wraps the result in an EXISTS
 * filter over ml_sis_sync_state. Separately, each setListener, turnOn and turnOff call appends
 * switch lines to one shared buffer, so the command line lists them in call order until
 * resetListenerCommandLine clears it.
 */
package welredex.ml.design.notifier;

import welredex.ml.design.jdbc.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class builds up the request cursor for MobiLink notifier and also
 * a command line that is used by the notifier listener.
 */
public class NotifierComposer
{
    private NotifierComposer() { }


    /**
     * Stores the version, table, event and cursor, and fills gateway, subject, content, sender and
     * address with the defaults. Example: version myScriptVersion, table myTable and event
     * download_cursor give the name GeneratedNotifier.myScriptVersion.myTable.download_cursor. A
     * null cursor is accepted and makes getRequestCursor return null unless fetchMonitoredCursor
     * later finds a script.
     */
    public NotifierComposer(String scriptVersion, String tableName, String eventName,
                        String monitoredCursor)
    {
        _scriptVersion = scriptVersion;
        _tableName = tableName;
        _eventName = eventName;
        _monitoredCursor = monitoredCursor;
        _notifierName = "GeneratedNotifier." + _scriptVersion + '.' + _tableName + '.' + _eventName;
        _gateway = DEFAULT_GATEWAY;
        _subject = DEFAULT_SUBJECT;
        _content = DEFAULT_CONTENT;
        _sender = DEFAULT_SENDER;
        _address = DEFAULT_ADDRESS;
    }


    /**
     * Looks up the stored script for this version, table and event and, when a row exists,
     * replaces the cursor with the first row's script text. With no row, or when an exception is
     * raised and printed, the cursor keeps its previous value, so a constructor-supplied cursor
     * survives a failed lookup.
     */
    public void fetchMonitoredCursor(Connection conn)
    {
        PreparedStatement sql = null;
        try
        {
            sql = conn.prepareStatement (TABLE_SCRIPT_QUERY);
            // The three values bind in the order of the three placeholders in TABLE_SCRIPT_QUERY:
            // version name, table name, event name.
            sql.setString (1, _scriptVersion);
            sql.setString (2, _tableName);
            sql.setString (3, _eventName);
            ResultSet rs = sql.executeQuery();
            if (rs.next() == true)
            {
                _monitoredCursor = rs.getString (1);
            }
            sql.close();
            rs.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            Utils.close(sql);
        }
    }


    /**
     * Returns null when no cursor is known; otherwise selects the gateway, subject, content and
     * address expressions from ml_sis_sync_state, keeping only rows for which the rewritten
     * monitored cursor finds at least one row.
     */
    public String getRequestCursor()
    {
        if (_monitoredCursor == null)  return null;
        return
            "SELECT " + _gateway + ",\n" +
                _subject + ",\n" +
                _content + ",\n" +
                _address + "\n" +
            " FROM ml_sis_sync_state\n" +
            "WHERE " + getRCCondition();
    }


    public String getNotifierName() { return _notifierName; }

    
    //
    // This private method replaces the select list of a query with 1 for use inside
    // EXISTS (...) and rewraps the rest to lines of at most maxLineSize.
    //
    private String simplifyQueryForExists
        (
        String original,
        int maxLineSize
        )
    {
        if (original == null)  return null;

        // Splitting on whitespace collapses runs of spaces and the original line breaks, including
        // any inside string literals.
        StringTokenizer    tokenizer = new StringTokenizer( original, " \t\n\r\f" );
        StringBuffer        result = new StringBuffer( 200 );
        // Phase 0 expects SELECT as the first token, phase 1 drops the select list up to the first
        // FROM, and phase 2 copies the rest with wrapping.
        int                        phase = 0;
        int                        currentLineSize = 0;

        while( tokenizer.hasMoreTokens() )
        {
            String    token = tokenizer.nextToken();

            switch( phase )
            {
            case 0:
                // A query whose first token is not SELECT, in any letter case, is returned
                // unchanged.
                if( token.equalsIgnoreCase( "SELECT" ) )  { phase = 1; }
                else { return original; }
                break;
            case 1:
                // The first FROM emits the replacement head; every token before it is dropped.
                if( token.equalsIgnoreCase( "FROM" ) )
                {
                    result.append( "SELECT 1 FROM" );
                    phase = 2;
                }
                break;
            case 2:
                // A second FROM anywhere after the first makes the method return the input
                // unchanged.
                if( token.equalsIgnoreCase( "FROM" ) ) { return original; }
                // currentLineSize counts only tokens written after SELECT 1 FROM, so the head
                // never forces a break. Example with maxLineSize 80: after 75 characters, a
                // 6-character token gives 75+6+1 = 82 > 80, so it starts a new line and the count
                // resets to 6.
                if( ( currentLineSize + token.length() + 1 ) > maxLineSize )
                {
                    result.append( "\n" ).append( token );
                    currentLineSize = token.length();
                }
                else
                {
                    result.append( " " ).append( token );
                    currentLineSize += token.length() + 1;
                }
                break;
            }
        }

        // No FROM (phase 1) or no tokens at all (phase 0) also returns the input. Example: select
        // c1, c2 from t where x >= y becomes SELECT 1 FROM t where x >= y.
        if( phase != 2 ) { return original; }
        else { return result.toString(); }
    }
    
    
    private String getRCCondition()
    {
        // Named parameters must be replaced before simplifying, so that the result refers to
        // ml_sis_sync_state columns inside the EXISTS. Its quotes are doubled, as the gateway's
        // are, so that the request cursor goes inside quotes as it is.
        String    originalRC = substituteNamedParameters( _monitoredCursor ).replace( "'", "''" );

        // Wraps the rewritten cursor at 80 characters per line where token lengths allow, with the
        // EXISTS parentheses on their own lines. Example: x = 'a' has already become x = ''a''
        // before wrapping.
        return "exists (\n" + simplifyQueryForExists( originalRC, 80 ) + "\n)";
    }

    
    /**
     * Runs the same lookup as fetchMonitoredCursor but returns the first row's script instead of
     * storing it, giving null when no row matches or an exception is raised and printed.
     */
    private String getTableScript(Connection conn)
    {
        String script = null;
        try
        {
            PreparedStatement sql = conn.prepareStatement (TABLE_SCRIPT_QUERY);
            sql.setString (1, _scriptVersion);
            sql.setString (2, _tableName);
            sql.setString (3, _eventName);
            ResultSet rs = sql.executeQuery();
            if (rs.next() == true)
            {
                script = rs.getString (1);
            }
            sql.close();
            rs.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return script;
    }


    //
    // Function to handle named parameter syntax.
    //
    private String substituteNamedParameters( String text )
    {
        // Copies the text through, replacing each {ml ...} span, braces included, with
        // translatePiece's output. The text must be non-null; getRCCondition relies on
        // getRequestCursor's null check for that. Example: x >= {ml s.last_table_download} becomes
        // x >= ml_sis_sync_state.last_download followed by a space.
        StringBuffer        buffer = new StringBuffer( 300 );
        int                        startPos = 0;
        int                        startMark, endMark;
        String                        parameter;

        while( startPos < text.length() )
        {
            // Getting here means that 'startPos' is the index of some part of the SQL that
            // has not been turned into equivalent code yet. The "{ml" at 'startMark'
            // triggers a parameter substitution if and only if there is a matching } char
            // at 'endMark'.
            startMark = text.indexOf( "{ml", startPos );
            if( startMark == -1 )
            {
                buffer.append( text.substring( startPos ) );
                break;
            }
            // The closing brace is searched from the {ml position, so a } earlier in the text
            // never pairs with it; with no } the remainder, {ml included, is copied verbatim.
            endMark = text.indexOf( "}", startMark );
            if( endMark == -1 )
            {
                buffer.append( text.substring( startPos ) );
                break;
            }
            parameter = text.substring( startMark + "{ml".length(), endMark );
            parameter = translatePiece( parameter );
            buffer.append( text.substring( startPos, startMark ) );
            buffer.append( parameter );
            startPos = endMark + 1;
        }

        return buffer.toString();
    }


    private String translatePiece( String piece )
    {
        // Splits the piece on whitespace and maps each token through ParameterMap by exact,
        // case-sensitive key. Unmapped tokens are kept, each with a leading space, and one
        // trailing space ends the result, so a piece with no tokens yields a single space.
        StringBuffer        result = new StringBuffer( 200 );
        StringTokenizer        tokenizer = new StringTokenizer( piece );
        String                token;
        String                substitution;

        while( tokenizer.hasMoreElements() )
        {
            token = tokenizer.nextToken();
            substitution = (String) ParameterMap.get( token );
            if( substitution == null )
            {
                result.append( " " ).append( token );
            }
            else
            {
                result.append( substitution );
            }
        }

        result.append( " " );
        
        return result.toString();
    }

    
    // Buildup arguments for the -l switch
    //
    // The following symbols have special meaning:
    // $ML_USER
    // $ML_PASSWORD
    // $CONTENT -- publication
    public static final String DEFAULT_GATEWAY = "''Default-DeviceTracker''";
    /**
     * Subject, content and address are ml_sis_sync_state column references placed directly in the
     * request cursor's select list; the sender is written only into the listener filter by
     * appendListenerRIDActionFilter.
     */
    public static final String DEFAULT_SUBJECT = "ml_sis_sync_state.remote_id";
    public static final String DEFAULT_CONTENT = "ml_sis_sync_state.publication_name";
    public static final String DEFAULT_SENDER  = "MobiLink";
    public static final String DEFAULT_ADDRESS = "ml_sis_sync_state.remote_id";

    // Map for internal client named parameters to place-holder entries in the RC query.
    public static Map ParameterMap = new HashMap();
    /**
     * Both s.last_table_download and s.last_download map to the same last_download column. The map
     * is static and public, so one set of entries serves every instance, and any change to it
     * affects all later getRequestCursor calls.
     */
    static
    {
        ParameterMap.put( "s.last_table_download", "ml_sis_sync_state.last_download" );
        ParameterMap.put( "s.last_download", "ml_sis_sync_state.last_download" );
        ParameterMap.put( "s.last_upload", "ml_sis_sync_state.last_upload" );
        ParameterMap.put( "s.publication_name", "ml_sis_sync_state.publication_name" );
        ParameterMap.put( "s.remote_id", "ml_sis_sync_state.remote_id" );
        ParameterMap.put( "s.subscription_id", "ml_sis_sync_state.subscription_id" );
        ParameterMap.put( "u.username", "ml_sis_sync_state.user_name" );
    }

    /**
     * Joins a script to its table, script version and event; the three placeholders take version
     * name, table name and event name, in that order.
     */
    private static final String TABLE_SCRIPT_QUERY =
        "select ml_script.script" +
        " from ml_script, ml_table_script, ml_table, ml_script_version" +
            " where ml_script.script_id = ml_table_script.script_id and" +
            " ml_table_script.table_id = ml_table.table_id and" +
            " ml_table_script.version_id = ml_script_version.version_id and" +
            " ml_script_version.name = ? and" +
            " ml_table.name = ? and" +
            " ml_table_script.event = ?";

    private String                    _scriptVersion;
    private String                    _tableName;
    private String                    _eventName;
    /**
     * Null means no cursor is known; getRequestCursor then returns null.
     */
    private String                    _monitoredCursor = null;
    private String                    _notifierName;
    private String                    _gateway;
    private String                    _subject;
    private String                    _content;
    private String                    _sender;
    private String                    _address;
    /**
     * Accumulates listener switches across all setter calls and is emptied only by
     * resetListenerCommandLine.
     */
    private StringBuffer            _listenerCommandLine = new StringBuffer( 600 );
    
    //
    // Unit test.
    //
    public static void main( String[] args ) throws Exception
    {
        // The {ml s.last_table_download} placeholder exercises the parameter substitution in
        // getRequestCursor.
        NotifierComposer    notifier = new NotifierComposer("myScriptVersion", "myTable", "download_cursor",
                "select c1, c2 from myConTable where last_modified >= {ml s.last_table_download}");
        String                indicator = "Notifier(" + notifier.getNotifierName() + ").";
        
                                             
        System.out.println( "\n\n" );
        System.out.println( indicator + "request_cursor = " + notifier.getRequestCursor() );
        System.out.println( indicator + "shared_database_connection = yes" );

        notifier.setListenerDeviceName( "myDevice" );
        notifier.setListenerDeviceInfo( "myDeviceInfo" );
        notifier.turnOffListenerIPTracking();
        notifier.setListenerPollingInterval( 10 );
        notifier.setListenerMLCommunicationParameters( "host=localhost;" );
        notifier.setListenerRunDbmlsync(
            "c:\\mySAApp1\\sa.db", "c:\\sa11\\Bin32\\dbmlsync.exe",
            "dsn=mySAdb1", "https(host=localhost;)", "-ot myDbmlsyncLog1" );
        notifier.setListenerPostDbmlsync(
            "c:\\mySAApp2\\sa.db", "myDbmlsync2WC", true, "c:\\sa11\\Bin32\\dbmlsync.exe",
            "dsn=mySAdb2", "https(host=localhost;)", "-ot myDbmlsyncLog2" );
        // Passing false leaves the executable, connection, communications and switch arguments
        // unread, so null is accepted for them here.
        notifier.setListenerPostDbmlsync(
            "c:\\mySAApp3\\sa.db", "myDbmlsync3WC", false, null, null, null, null );
        notifier.setListenerRunUL(
            "c:\\myULApp1\\ul.db", "c:\\myULApp1\\syncUL.exe $ML_USER $ML_PASSWORD" );
        notifier.setListenerPostUL(
            "c:\\myULApp2\\ul.db", "myULApp2WC", true,
            "c:\\myULApp2\\syncUL.exe continuous myULApp2WC $ML_USER $ML_PASSWORD" );
        notifier.setListenerPostUL(
            "c:\\myULApp3\\ul.db", "myULApp3WC", false, null );
        notifier.turnOnListenerMessageLogging();
        notifier.setListenerMLUser( "myMLUser" );
        notifier.setListenerPassword( "myMLPassword" );

        System.out.println( "===============================================" );
        System.out.println( notifier.getListenerCommandLine() );
        // After the reset, the second print shows only its label, since the buffer is empty.
        notifier.resetListenerCommandLine();
        System.out.println( "===============================================" );
        System.out.println( "After reset:" + notifier.getListenerCommandLine() );
    }

        
    /**
     * Each simple setter appends one switch line, such as -e myDevice followed by a newline;
     * calling one twice appends the switch twice.
     */
    public void setListenerDeviceName( String deviceName )
    {
        _listenerCommandLine.append( "-e " ).
                            append( deviceName ).append( '\n' );
    }


    public void setListenerDeviceInfo( String deviceInfo )
    {
        _listenerCommandLine.append( "-f " ).
                            append( deviceInfo ).append( '\n' );
    }


    public void turnOffListenerIPTracking()
    {
        _listenerCommandLine.append( "-g\n" );
    }


    public void setListenerPollingInterval( int pollingInterval )
    {
        // The int is written in decimal, so 10 gives -i 10.
        _listenerCommandLine.append( "-i " ).
                            append( String.valueOf( pollingInterval ) ).append( '\n' );
    }


    public void setListenerMLCommunicationParameters( String parameters )
    {
        _listenerCommandLine.append( "-x " ).
                            append( parameters ).append( '\n' );
    }


    private void appendListenerRIDActionFilter
        (
        String    ridPath
        )
    {
        // Starts an entry with a separator line, the -r path and a -l value opened with a double
        // quote, holding subject and sender filters. The double quote is left open: each caller
        // appends its action and must end with a closing double quote and newline, as all four
        // callers do.
        _listenerCommandLine.append( "#----------------------------------------------------------\n" ).
                            append( "-r " ).append( ridPath ).append( "\n" ).
                            append( "-l \"" ).append( "subject='$remote_id';" ).append( "\n" ).
                            append( "    sender='" ).append( _sender ).append( "';\n" );
    }
    

    public void setListenerRunDbmlsync
        (
        String    saRIDPath,
        String    saDBMLSyncExePath,
        String    saConnectString,
        String    saMLCommunicationsParameters,
        String    saOtherDBMLSyncSwitches
        )
    {
        appendListenerRIDActionFilter( saRIDPath );
        
        // The action value is single-quoted inside the double-quoted -l text, so nested quotes are
        // written doubled, as in the adr value below.
        _listenerCommandLine.
                    append( "    action='run " ).append( saDBMLSyncExePath ).append( "\n" ).
                    append( "        -c " ).append( saConnectString ).append( "\n" ).
                    append( "        -n $CONTENT" ).append( "\n" ).
                    append( "        -q" ).append( "\n" ).
                    append( "        -k" ).append( "\n" ).
                    append( "        -u $ML_USER" ).append( "\n" ).
                    append( "        -mp $ML_PASSWORD" );
        // A null communications string omits the -e adr line; a null extra-switch string likewise
        // omits its line.
        if( saMLCommunicationsParameters != null )
        {
            _listenerCommandLine.append( "\n" ).
                                append( "        -e adr=" ).
                                append( "''" ).
                                append( saMLCommunicationsParameters ).
                                append( ";''" );
        }
        if( saOtherDBMLSyncSwitches != null )
        {
            _listenerCommandLine.append( "\n        " ).
                                append( saOtherDBMLSyncSwitches );
        }
        // Closes the single-quoted action, then the -l double quote opened by
        // appendListenerRIDActionFilter.
        _listenerCommandLine.append( "';\"\n" );
    }

    
    public void setListenerPostDbmlsync
        (
        String    saRIDPath,
        String    saWCName,
        boolean    launchDBMLSync,
        String    saDBMLSyncExePath,
        String    saConnectString,
        String    saMLCommunicationsParameters,
        String    saOtherDBMLSyncSwitches
        )
    {
        appendListenerRIDActionFilter( saRIDPath );
        
        // Produces post ''dbas_synchronize'' to ''NAME'', with the window class name inside
        // doubled single quotes.
        _listenerCommandLine.
                    append( "    action='post " ).append( "''dbas_synchronize'' to ''" ).
                    append( saWCName ).append( "''';" );
        // The alternative start action is written only when launchDBMLSync is true; otherwise the
        // executable, connection, communications and switch arguments are ignored.
        if( launchDBMLSync == true )
        {
            _listenerCommandLine.
                append( "\n    altaction='start " ).
                        append( saDBMLSyncExePath ).append( "\n" ).
                        append( "        -c " ).append( saConnectString ).append( "\n" ).
                        append( "        -n $CONTENT" ).append( "\n" ).
                        append( "        -q" ).append( "\n" ).
                        append( "        -wc " ).append( saWCName ).append( "\n" ).
                        append( "        -u $ML_USER" ).append( "\n" ).
                        append( "        -mp $ML_PASSWORD" ).append( "\n" ).
                        append( "        -e sch=INFINITE;" );
            if( saMLCommunicationsParameters != null )
            {
                // The adr value joins the same -e value right after sch=INFINITE;, not on a new
                // line.
                _listenerCommandLine.append( "adr=" ).
                                    append( "''" ).
                                    append( saMLCommunicationsParameters ).
                                    append( ";''" );
            }
            if( saOtherDBMLSyncSwitches != null )
            {
                _listenerCommandLine.append( "\n        " ).
                                    append( saOtherDBMLSyncSwitches );
            }
            _listenerCommandLine.append( "';" );
        }
        // Closes the -l double quote whether or not an altaction was added.
        _listenerCommandLine.append( "\"\n" );
    }


    public void setListenerPostUL
        (
        String    ulRIDPath,
        String    ulWCName,
        boolean    launchUL,
        String    ulCommandLine
        )
    {
        appendListenerRIDActionFilter( ulRIDPath );
        
        _listenerCommandLine.
                    append( "    action='post " ).append( "''dbas_synchronize'' to ''" ).
                    append( ulWCName ).append( "''';" );
        // When launchUL is false, ulCommandLine is not read.
        if( launchUL == true )
        {
            _listenerCommandLine.
                append( "\n    altaction='start " ).append( ulCommandLine ).append( "';" );
        }
        _listenerCommandLine.append( "\"\n" );
    }


    public void setListenerRunUL
        (
        String    ulRIDPath,
        String    ulCommandLine
        )
    {
        appendListenerRIDActionFilter( ulRIDPath );

        // The command line is inserted verbatim, so its $ML_USER and $ML_PASSWORD symbols pass
        // through unchanged.
        _listenerCommandLine.
                    append( "    action='run " ).append( ulCommandLine ).append( "';\"\n" );
    }


    public void turnOnListenerMessageLogging()
    {
        _listenerCommandLine.append( "-m\n" );
    }


    public void setListenerMLUser( String mlUser )
    {
        _listenerCommandLine.append( "-u " ).
                            append( mlUser ).append( '\n' );
    }


    public void setListenerPassword( String password )
    {
        _listenerCommandLine.append( "-w " ).
                            append( password ).append( '\n' );
    }


    public String getListenerCommandLine()
    {
        // Returns a String copy, so later appends do not alter an earlier result.
        return _listenerCommandLine.toString();
    }


    public void resetListenerCommandLine()
    {
        // Empties the buffer so the next setter calls start a fresh command line; the cursor and
        // other fields are untouched.
        _listenerCommandLine.delete( 0, _listenerCommandLine.length() );
    }
}
