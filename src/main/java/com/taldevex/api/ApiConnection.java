package com.taldevex.api;

import com.taldevex.backup.backupListener;
import com.taldevex.cdbase.DebugSettings;
import com.taldevex.command.TransxnCommandBase;
import com.taldevex.compile.DdlContext;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dpage.PageZero;
import com.taldevex.dpage.PageZeroFactory;
import com.taldevex.file.DatabaseFile;
import com.taldevex.file.NetworkHost;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.session.sessionManager;
import com.taldevex.tools.toolsBackupTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.transxnddl.EndTransxnCommand;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLWarning;

/**
 * The engine side of a connection: its session, and the statements, commits and rollbacks it
 * runs in that session. Each call first makes the session the thread's current one, so several
 * connections may share a thread.
 */
public class ApiConnection
{
    /** JDBC isolation level of internal level i + 1 (1 serializable, 2 repeatable read,
     *  3 read uncommitted, 4 read committed). */
    private static final int[] JDBC_LEVELS = { Connection.TRANSACTION_SERIALIZABLE,
        Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_READ_UNCOMMITTED,
        Connection.TRANSACTION_READ_COMMITTED };

    private com.taldevex.session.Session session;
    private boolean autoCommit = true;
    private boolean readOnly = false;
    private boolean xaConnection = false;

    /**
     * The XA flags change nothing: any connection may join XA branches.
     */
    public void setCacheXA(boolean cacheXA) {
    }

    public void setNonXA(boolean nonXA) {
    }

    /**
     * Opens a session on the database; create mode 1 first makes the database if it does not
     * exist, mode 2 makes it anew in any case.
     */
    public void connect(String dbName, String user, String password, int createMode, jdbcConnection connection)
        throws dbexcpException {
        if (createMode != 0)
            create(dbName, createMode == 2);
        session = sessionManager.getSessionManager().addSession(user, password, dbName);
    }

    private static void create(String dbName, boolean force) throws dbexcpException {
        boolean exists;
        try {
            exists = NetworkHost.exists(DatabaseFile.toFile(dbName));
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpIOException, e.getMessage());
        }
        if (exists && !force)
            return;
        // the new database is set up by this thread, outside any session
        sessionManager.setCurrentSession(null);
        database db = new database(0, dbName);
        if (exists)
            db.deleteDatabase();
        db.createDatabase();
        db.closeDatabase();
    }

    public int getInitialIsolationLevel() throws dbexcpException {
        return toJdbcIsolationLevel(getIsolationLevel());
    }

    public boolean isDebugEnabled() {
        return DebugSettings.isDebugBuild();
    }

    /**
     * 2003 once the connection is closed or its database is shut down; otherwise makes the
     * session current.
     */
    public void checkConnection() throws dbexcpException {
        if (session == null || session.getDatabase().isShutdownCalled())
            throw new dbexcpException(dbexcpConstants.dbexcpNoConnectionExists);
        prepareSession();
    }

    public void prepareSession() {
        sessionManager.setCurrentSession(session);
    }

    /**
     * Ends the session, rolling back its transaction; the last session closes the database.
     */
    public void close() throws dbexcpException {
        checkConnection();
        sessionManager.getSessionManager().deleteSession(false);
        session = null;
    }

    /**
     * Runs one SQL statement with the values bound to its parameters (null: none); the
     * statement's session gives its update count and its rows.
     */
    public Session execute(String sql, ValueSlot[] parameters) throws dbexcpException {
        checkConnection();
        DdlContext ctx = DdlContext.compile(sql);
        ctx.bind(parameters);
        boolean transactionControl = ctx.getCommand() instanceof TransxnCommandBase;
        // an XA branch's work is committed or undone by the branch's own calls only
        boolean autoCommitting = !transactionControl
            && !getTransactionManager().getXAManager().isBranch(currentTransaction()) && autoCommit;
        try {
            // INSERT, DELETE and UPDATE change no rows in a read-only transaction
            int kind = ctx.getCommand().getCommandId();
            if (kind >= 2 && kind <= 4 && currentTransaction().isReadOnly())
                throw new dbexcpException(dbexcpConstants.dbexcpITSReadOnlySQLX);
            ctx.execute();
        } catch (dbexcpException e) {
            // in auto-commit a statement that fails leaves nothing done
            if (autoCommitting)
                rollback();
            throw e;
        }
        if (autoCommitting)
            commit();
        return new Session(this, ctx.getCommand());
    }

    /**
     * The session's transaction; one is begun, of the session's isolation level and this
     * connection's access mode, when there is none.
     */
    private transxnBase currentTransaction() throws dbexcpException {
        if (session.getTransaction() == null)
            session.setTransaction(new transxnBase(session.getIsolationLevel(), readOnly ? 1 : 2, 1));
        return session.getTransaction();
    }

    public void setAutoCommit(boolean autoCommit) throws dbexcpException {
        checkConnection();
        // turning auto-commit on commits the transaction in progress
        if (autoCommit && !this.autoCommit)
            commit();
        this.autoCommit = autoCommit;
    }

    public boolean getAutoCommit() throws dbexcpException {
        checkConnection();
        return autoCommit;
    }

    public void commit() throws dbexcpException {
        checkConnection();
        new EndTransxnCommand(true).execute();
    }

    public void rollback() throws dbexcpException {
        checkConnection();
        new EndTransxnCommand(false).execute();
    }

    /**
     * Transactions begun for this connection from now on are read-only (or read-write).
     */
    public void setReadOnly(boolean readOnly) throws dbexcpException {
        checkConnection();
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() throws dbexcpException {
        checkConnection();
        return readOnly;
    }

    public void setIsolationLevel(int level) throws dbexcpException {
        checkConnection();
        session.setIsolationLevel(level);
    }

    public int getIsolationLevel() throws dbexcpException {
        checkConnection();
        return session.getIsolationLevel();
    }

    public int toInternalIsolationLevel(int jdbcLevel) {
        for (int i = 0; i < JDBC_LEVELS.length; i++)
            if (JDBC_LEVELS[i] == jdbcLevel)
                return i + 1;
        return 0;
    }

    public int toJdbcIsolationLevel(int level) {
        return JDBC_LEVELS[level - 1];
    }

    /**
     * The engine keeps no warnings.
     */
    public SQLWarning getWarnings() throws dbexcpException {
        checkConnection();
        return null;
    }

    public void clearWarnings() {
    }

    /**
     * Names the session's transaction, begun if need be.
     */
    public void setTransactionName(String name) throws dbexcpException {
        checkConnection();
        currentTransaction().setTransactionName(name);
    }

    public transxnManager getTransactionManager() {
        prepareSession();
        return session.getDatabase().getTxnManager();
    }

    /**
     * The id of the session's transaction, 0 when it has none.
     */
    public int getCurrentTransactionId() {
        prepareSession();
        return session.getTransaction() == null ? 0 : session.getTransaction().getTransactionId();
    }

    /**
     * Stamps page zero of the database with the expiration of the licence loaded; with none (or
     * one without an expiration) page zero stays as it is.
     */
    public void resetEvalPeriod(String dbName) throws dbexcpException {
        checkConnection();
        long expiration = dbgaProperties.getGlobaldbgaProperties().getExpirationLong();
        if (expiration > 0) {
            database db = session.getDatabase();
            synchronized (db) {
                PageZero pageZero = (PageZero) db.getPageZero(0, new PageZeroFactory(), false);
                pageZero.setExpiration(expiration);
                pageZero.release();
                db.forceWrite(pageZero);
            }
        }
    }

    /** Later log entries go to the next log file. */
    public void switchLogFile() throws dbexcpException {
        checkConnection();
        session.getDatabase().getWalManager().getLogManager().switchLogFile();
    }

    public void setXAConnection() {
        xaConnection = true;
    }

    public boolean isXAConnection() {
        return xaConnection;
    }

    /**
     * The connection leaves XA: a branch it is joined to is undone.
     */
    public void closeXA() throws dbexcpException {
        checkConnection();
        getTransactionManager().getXAManager().closeXA();
        xaConnection = false;
    }

    public int startXA(int format, byte[] globalId, byte[] qualifier, int flags) throws dbexcpException {
        checkConnection();
        return getTransactionManager().getXAManager().startXA(format, globalId, qualifier, flags, readOnly ? 1 : 2);
    }

    public void endXA(int format, byte[] globalId, byte[] qualifier, int flags) throws dbexcpException {
        checkConnection();
        getTransactionManager().getXAManager().endXA(format, globalId, qualifier);
    }

    public int prepareXA(int format, byte[] globalId, byte[] qualifier) throws dbexcpException {
        checkConnection();
        return getTransactionManager().getXAManager().prepareXA(format, globalId, qualifier);
    }

    public void commitXA(int format, byte[] globalId, byte[] qualifier, boolean onePhase) throws dbexcpException {
        checkConnection();
        getTransactionManager().getXAManager().commitXA(format, globalId, qualifier, onePhase);
    }

    public void rollbackXA(int format, byte[] globalId, byte[] qualifier) throws dbexcpException {
        checkConnection();
        getTransactionManager().getXAManager().rollbackXA(format, globalId, qualifier);
    }

    /**
     * The ids of the prepared branches (Object[] of transxnXid); every scan gives them all.
     */
    public Object recoverXA(int flag) throws dbexcpException {
        checkConnection();
        return getTransactionManager().getXAManager().recoverXA();
    }

    public int backupTables(toolsBackupTable table, backupListener listener) throws dbexcpException {
        checkConnection();
        return session.getDatabase().getBackupManager().backupTables(table, listener);
    }

    public int restoreTables(toolsBackupTable table, backupListener listener) throws dbexcpException {
        checkConnection();
        return session.getDatabase().getBackupManager().restoreTables(table, listener);
    }
}
