/*
 * Runs SQL for a jdbcConnection and keeps the outcome of the latest run. That outcome is an update
 * count and, when the SQL gave rows, a jdbcResultSet over the engine's Session. Each run goes
 * through the connection's ApiConnection, and subclasses can pass bound parameter values through
 * the protected execute. Most public calls first run verifyOpen, so a closed connection or
 * statement fails before anything else happens. Closing marks the statement and tells the owning
 * connection, when one was set, to drop it.
 */
package com.taldevex.jdbc;

import com.taldevex.api.Session;
import com.taldevex.api.ValueSlot;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.*;

/**
 * A statement of a jdbcConnection. SQL runs through the connection's ApiConnection; what the
 * engine does not offer throws 86009.
 */
public class jdbcStatement implements Statement
{
    /**
     * The connection that SQL runs on; verifyOpen checks its state, and getConnection hands it
     * out.
     */
    private final jdbcConnection connection;
    private final int statementId;
    /**
     * The three result-set settings are fixed at construction and are only reported by their
     * getters.
     */
    private final int resultSetType;
    private final int resultSetConcurrency;
    private final int resultSetHoldability;
    /** Set by the connection when it tracks this statement; told when this statement closes. */
    private jdbcConnection owner;
    private boolean closed;
    /**
     * -1 means there is no count: before any run, after a failed run, and after getMoreResults.
     */
    private int updateCount = -1;
    /**
     * The result set of the latest run that gave rows; null otherwise.
     */
    private jdbcResultSet resultSet;

    public jdbcStatement(jdbcConnection connection, int id) {
        // Defaults to forward-only and read-only, with cursors closed at commit, set through the
        // next constructor.
        this(connection, id, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public jdbcStatement(jdbcConnection connection, int id, int type, int concurrency) {
        this(connection, id, type, concurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public jdbcStatement(jdbcConnection connection, int id, int type, int concurrency, int holdability) {
        this.connection = connection;
        this.statementId = id;
        this.resultSetType = type;
        this.resultSetConcurrency = concurrency;
        this.resultSetHoldability = holdability;
    }

    public int getStatementId() {
        return statementId;
    }

    /**
     * Package-private; without it, close still marks the statement closed but tells no connection.
     */
    void setOwnerConnection(jdbcConnection owner) {
        this.owner = owner;
    }

    /**
     * 2003 on a closed connection, 86005 on a closed statement.
     */
    protected void verifyOpen() throws SQLException {
        // The connection is checked first, so when both the connection and the statement are
        // closed, the connection's error is the one thrown.
        connection.verifyConnection();
        if (closed)
            throw new dbexcpException(dbexcpConstants.dbexcpStatementClosed).getSQLException();
    }

    public boolean execute(String sql) throws SQLException {
        // The cast picks the ValueSlot[] overload; a bare null would also match the int[] and
        // String[] overloads and would not compile.
        return execute(sql, (ValueSlot[]) null);
    }

    /**
     * Runs the SQL with the values bound to its parameters; true when it gives rows (a query),
     * which getResultSet then reads.
     */
    protected boolean execute(String sql, ValueSlot[] parameters) throws SQLException {
        verifyOpen();
        // Cleared before the run, so that a failure, or SQL that gives no rows, leaves no result
        // set from an earlier run.
        resultSet = null;
        try {
            Session result = connection.getApiConnection().execute(sql, parameters);
            // The count is taken from every Session, including one that has rows.
            updateCount = result.getUpdateCount();
            if (result.hasRows())
                resultSet = new jdbcResultSet(this, result);
        } catch (dbexcpException e) {
            // A failed run leaves no count either; the engine error then leaves as a SQLException.
            updateCount = -1;
            throw e.getSQLException();
        }
        // True exactly when the Session had rows. For example, an UPDATE gives no rows, so this
        // returns false and its count stays in updateCount.
        return resultSet != null;
    }

    public int executeUpdate(String sql) throws SQLException {
        // Returns whatever count the Session gave, even when the SQL gave rows; an engine failure
        // propagates out of execute.
        execute(sql);
        return updateCount;
    }

    /**
     * SQL that gives no rows is refused with 86034.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        // The SQL has already run by the time this refusal is thrown, so its effects are not
        // undone here.
        if (!execute(sql))
            throw new dbexcpException(dbexcpConstants.dbexcpResultSetRequired).getSQLException();
        // The field that execute has just set.
        return resultSet;
    }

    public int getUpdateCount() throws SQLException {
        verifyOpen();
        return updateCount;
    }

    public ResultSet getResultSet() throws SQLException {
        verifyOpen();
        return resultSet;
    }

    public boolean getMoreResults() throws SQLException {
        verifyOpen();
        // Only one result exists per run. This discards it, after which getUpdateCount answers -1
        // and getResultSet answers null, and the false return says nothing follows.
        updateCount = -1;
        resultSet = null;
        return false;
    }

    public void close() throws SQLException {
        // A second close does nothing, so the owner is told only once.
        if (closed)
            return;
        // Marked before the owner is told; from here on, verifyOpen throws for this statement.
        closed = true;
        if (owner != null)
            owner.removeStatement(this);
    }

    /**
     * Does not run verifyOpen, so this still answers after the connection has closed.
     */
    public boolean isClosed() {
        return closed;
    }

    public Connection getConnection() throws SQLException {
        verifyOpen();
        return connection;
    }

    public int getResultSetType() throws SQLException {
        verifyOpen();
        return resultSetType;
    }

    public int getResultSetConcurrency() throws SQLException {
        verifyOpen();
        return resultSetConcurrency;
    }

    public int getResultSetHoldability() throws SQLException {
        verifyOpen();
        return resultSetHoldability;
    }

    public SQLWarning getWarnings() throws SQLException {
        verifyOpen();
        // No warnings are ever kept; the check still makes a closed statement or connection throw.
        return null;
    }

    public void clearWarnings() throws SQLException {
        // There is nothing to clear; only the open check runs.
        verifyOpen();
    }

    /**
     * Each passes its own method name to jdbcDatabaseMetaData.methodNotSupported; any literal
     * after the call is what the method would return if that call returned normally.
     */
    public void addBatch(String sql) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("addBatch"); }
    public void cancel() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("cancel"); }
    public void clearBatch() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("clearBatch"); }
    public void closeOnCompletion() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("closeOnCompletion"); }
    public int[] executeBatch() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("executeBatch"); return null; }
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("executeUpdate"); return 0; }
    public int executeUpdate(String sql, String[] columnNames) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("executeUpdate"); return 0; }
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("executeUpdate"); return 0; }
    public boolean execute(String sql, int[] columnIndexes) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("execute"); return false; }
    public boolean execute(String sql, String[] columnNames) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("execute"); return false; }
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("execute"); return false; }
    public int getFetchDirection() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFetchDirection"); return 0; }
    public int getFetchSize() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFetchSize"); return 0; }
    public ResultSet getGeneratedKeys() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getGeneratedKeys"); return null; }
    public int getMaxFieldSize() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getMaxFieldSize"); return 0; }
    public int getMaxRows() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getMaxRows"); return 0; }
    public boolean getMoreResults(int current) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getMoreResults"); return false; }
    public int getQueryTimeout() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getQueryTimeout"); return 0; }
    public boolean isCloseOnCompletion() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCloseOnCompletion"); return false; }
    public boolean isPoolable() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isPoolable"); return false; }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public void setCursorName(String name) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCursorName"); }
    public void setEscapeProcessing(boolean enable) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setEscapeProcessing"); }
    public void setFetchDirection(int direction) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFetchDirection"); }
    public void setFetchSize(int rows) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFetchSize"); }
    public void setMaxFieldSize(int max) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setMaxFieldSize"); }
    public void setMaxRows(int max) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setMaxRows"); }
    public void setPoolable(boolean poolable) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setPoolable"); }
    public void setQueryTimeout(int seconds) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setQueryTimeout"); }
    public <T> T unwrap(Class<T> iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("unwrap"); return null; }
}
