/*
 * Collects SQL text written through the Writer API in _buf and repeatedly runs ParseMachine.parse
 * over it, driven by the current parse state and the persistent WriterData. The fields _buf,
 * _scanned, _done and _lastState are shared by write, flush and scanAndClear. Finished text is cut
 * from the front of the buffer, and the persistent data is told the new start. An exception
 * recorded through setException during parsing is stored in the log system's exception holder and
 * rethrown from the next write or flush. close flushes, commits, then closes the connection if
 * asked.
 */
package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.generate.logging.LogSystemImpl;
import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A writer that feeds the SQL text written to it through a parse machine,
 * which hands the statements it finds to <code>doStatement</code>.
 *
 * Closing the writer commits, and closes the connection if requested.
 */
public abstract class AbstractConnectionWriter extends Writer {
    protected static interface WriterData extends ParseMachine.PersistentData {

        int resetStart(int start);

        boolean reportScanned(int scanned);
    }

    protected ParseState _initialState;

    public AbstractConnectionWriter(Connection conn, ParseState s, WriterData d, boolean closeConn) {
        super();
        _conn = conn;
        _closeConn = closeConn;
        _buf = new StringBuffer("\r\n");
        _scanned = 0;
        _done = 0;
        _initialState = s;
        _lastState = _initialState;
        _persistent = d;
        _currentException = null;
        _endInput = false;
    }

    public void rollback() throws SQLException {
        _conn.rollback();
    }

    public void commit() throws SQLException {
        _conn.commit();
    }


    /**
     * flushes, commits and, if requested, closes the connection
     */
    public void close() throws IOException {
        // Flushing first makes all buffered text get parsed before the commit; if the flush
        // throws, no commit happens.
        this.flush();
        try {
            this.commit();
            if (_closeConn) this._conn.close();
            // After close, getConnection returns null.
            this._conn = null;
        } catch (SQLException e) {
            throw new Unhandled(ResourceSupport.getString("ML_SYS_ERRM_CLOSING_CONNECTION"), e);
        }
    }

    public static class Unhandled extends RuntimeException {
        public Unhandled(String s) {
            super(s);
            // Every constructor records the new exception in the log system's exception holder.
            LogSystemImpl.ExceptionHolder.set(this);
        }

        public Unhandled(Throwable exn) {
            super(exn);
            LogSystemImpl.ExceptionHolder.set(this);
        }

        public Unhandled(String s, Throwable exn) {
            super(s, exn);
            LogSystemImpl.ExceptionHolder.set(this);
        }
    }

    protected Connection _conn;
    protected final boolean _closeConn;
    protected final StringBuffer _buf;
    protected int _scanned;
    protected int _done;
    protected ParseState _lastState;
    protected WriterData _persistent;
    protected boolean _endInput;
    protected UserMessageDeliverer _umd;
    protected RuntimeException _currentException;

    /**
     * Parses and processes everything buffered so far, treating it as the end of input
     */

    public void flush() throws IOException {
        // With _endInput true, the parser treats the buffered text as complete instead of waiting
        // for more lookahead.
        _endInput = true;
        try {
            scanAndClear();
        } catch (Exception e) {
            throw new Unhandled(ResourceSupport.getString("ML_SYS_ERRM_RUNNING_SQL"), e);
        }

        // rethrow an exception recorded during parsing
        if (_currentException != null) {
            RuntimeException exn = _currentException;
            LogSystemImpl.ExceptionHolder.set(exn);
            // The field is cleared before throwing so the same exception is not rethrown by a
            // later write or flush.
            _currentException = null;
            throw exn;
        }
    }


    public abstract int doStatement(int begin, int end, ParseMachine e) throws IOException;


    public UserMessageDeliverer getMessageDeliverer() {
        return _umd;
    }

    protected void scanAndClear() throws IOException {
        int nextScan = -1;
        // The first call passes -1; after that, each parse result is reported back, and the loop
        // stops once the persistent data returns false or an exception has been recorded.
        while (_persistent.reportScanned(nextScan) && _currentException == null) {
            nextScan = ParseMachine.parse(_lastState, _buf,
                    _scanned,
                    _persistent, _initialState, _endInput);
        }

        // The first _done characters are finished, so they are dropped and offsets are shifted;
        // e.g. _done=40 and _scanned=55 leave _scanned at 15, with resetStart(40) telling the
        // persistent data.
        if (_done > 0) {
            _persistent.resetStart(_done);
            _buf.delete(0, _done);
            _scanned -= _done;
        }

        _done = 0;
        // This clamps the offset when more text was dropped than had been scanned.
        if (_scanned < 0) _scanned = 0;
    }

    protected void setException(RuntimeException e) {
        _currentException = e;
    }

    public void setMessageDeliverer(UserMessageDeliverer umd) {
        _umd = umd;
    }


    public void write(char[] chars, int start, int len) throws IOException {
        _buf.append(chars, start, len);
        // Parsing waits until the unscanned tail is at least the current state's required
        // lookahead; shorter writes just accumulate, and _endInput is false because more text may
        // follow.
        if (_buf.length() - _scanned >= _lastState.requiredLookAhead()) {
            _endInput = false;
            scanAndClear();
        }

        if (_currentException != null) {
            RuntimeException exn = _currentException;
            LogSystemImpl.ExceptionHolder.set(exn);
            _currentException = null;
            throw exn;
        }
    }

    public Connection getConnection() {
        return _conn;
    }

}
