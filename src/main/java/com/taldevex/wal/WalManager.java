package com.taldevex.wal;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The write-ahead log of a database. It outlives a close: the next open reopens the log.
 */
public class WalManager {
    private final database db;
    private String databaseName;
    private LogManager logManager;

    public WalManager(database db) {
        this.db = db;
    }

    public synchronized void setDatabaseName(String name) {
        if (!name.equals(databaseName)) {
            databaseName = name;
            logManager = null;
        }
    }

    public synchronized LogManager getLogManager() {
        if (logManager == null) {
            logManager = new LogManager(db, databaseName);
        }
        return logManager;
    }

    /** Deletes the log files. */
    public void purge() throws dbexcpException {
        getLogManager().purge();
    }

    /** Forces the log to disk and closes it. */
    public void forceShutdown() throws dbexcpException {
        getLogManager().force();
        shutdown();
    }

    /** Closes the log file. */
    public void shutdown() throws dbexcpException {
        getLogManager().close();
    }
}
