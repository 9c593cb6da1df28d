/*
 * Wraps a JDBC Connection so that closing it first cancels the most recent plain Statement it
 * handed out, and then closes the wrapped connection. Each createStatement overload stores its new
 * statement in one field, replacing any earlier one. The prepareStatement and prepareCall methods
 * pass straight through and are not recorded. close reads that field, calls cancel on it, ignores
 * any SQLException from cancel, clears the field and only then closes the wrapped connection.
 * Every other Connection method forwards to the wrapped connection unchanged.
 */
package welredex.ml.design.deploy;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * 
 * This class keeps track of the last (current) statement created by the original connection. Upon close, it
 * calls cancel() on the current statement, if there is one, before closing the original connection.
 *
 */
public class TrackedConnection implements Connection {

    /**
     * Wrapped connection that every method delegates to; it is fixed for the life of the wrapper.
     */
    private final Connection _c;
    /**
     * Last statement returned by a createStatement overload; null before the first such call and
     * again after close has run.
     */
    private Statement _currentStatement;

    /**
     * No null check is made here, so a null connection only fails with a NullPointerException at
     * the first delegated call.
     */
    public TrackedConnection(Connection c) {
        _c = c;
    }

    /**
     * Statements created directly on the returned connection bypass this wrapper, so close will
     * not cancel them.
     */
    public Connection getOriginalConnection() {
        return _c;
    }

    @Override
    public Statement createStatement() throws SQLException {
        Statement s = _c.createStatement();
        // Overwrites any earlier statement, so if two statements are created only the second is
        // cancelled on close.
        _currentStatement = s;
        return s;
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // Prepared and callable statements are returned without being recorded, so close never
        // cancels them.
        return _c.prepareStatement(sql);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        return _c.prepareCall(sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return _c.nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        _c.setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return _c.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        _c.commit();
    }

    @Override
    public void rollback() throws SQLException {
        _c.rollback();
    }

    @Override
    public void close() throws SQLException {
        // Null when no createStatement call has been made, or when an earlier close already
        // cleared the field.
        if (_currentStatement != null) {
            try {
                // An SQLException from cancel is swallowed so that the wrapped connection is still
                // closed below.
                _currentStatement.cancel();
            } catch (SQLException ignored) {
            } finally {
                // Cleared in finally, even when cancel throws, so a second close does not cancel
                // the same statement again.
                _currentStatement = null;
            }
        }
        // Runs whether or not cancel succeeded; an SQLException thrown here propagates to the
        // caller.
        _c.close();
    }

    @Override
    public boolean isClosed() throws SQLException {
        // Reports the wrapped connection's state; the tracked statement plays no part in it.
        return _c.isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return _c.getMetaData();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        _c.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return _c.isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        _c.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException {
        return _c.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        _c.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return _c.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return _c.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        _c.clearWarnings();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        Statement s = _c.createStatement(resultSetType, resultSetConcurrency);
        // Recorded the same way as in the no-argument createStatement, replacing any earlier
        // statement.
        _currentStatement = s;
        return s;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException {
        return _c.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return _c.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return _c.getTypeMap();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        _c.setTypeMap(map);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        _c.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return _c.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {

        return _c.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        return _c.setSavepoint(name);
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        _c.rollback(savepoint);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        _c.releaseSavepoint(savepoint);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException {
        Statement s = _c.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
        // Recorded here as well, so all three createStatement overloads feed the statement that
        // close cancels.
        _currentStatement = s;
        return s;
    }

    @Override
    public PreparedStatement prepareStatement(
        String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return _c.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException {

        return _c.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {

        return _c.prepareStatement(sql, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return _c.prepareStatement(sql, columnIndexes);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return _c.prepareStatement(sql, columnNames);
    }

    @Override
    public Clob createClob() throws SQLException {
        return _c.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException {
        return _c.createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return _c.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return _c.createSQLXML();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return _c.isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        _c.setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        _c.setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return _c.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return _c.getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return _c.createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return _c.createStruct(typeName, attributes);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Delegated as-is, so the wrapped connection answers the request and this wrapper is never
        // returned as the unwrapped object.
        return _c.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return _c.isWrapperFor(iface);
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        _c.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return _c.getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        // Passes straight to the wrapped connection; the tracked statement is neither cancelled
        // nor cleared on this path.
        _c.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        _c.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return _c.getNetworkTimeout();
    }
}
