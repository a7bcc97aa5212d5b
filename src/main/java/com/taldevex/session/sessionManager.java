package com.taldevex.session;

import com.taldevex.cache.cacheManager;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.util.Hashtable;

/**
 * The engine's sessions and the process-wide information they share. Each thread has one current
 * session at most; the databases are kept by name. A session opens its database and counts
 * itself; the last session to leave closes it.
 */
public class sessionManager {
    private static sessionManager instance = new sessionManager();
    private static final ThreadLocal<Session> current = new ThreadLocal<Session>();

    private final Hashtable<String, database> databases = new Hashtable<String, database>();
    private int nextDbId = 1;
    private boolean serverFlag = false;
    private boolean newEmbeddedFlag = false;

    public static sessionManager getSessionManager() {
        return instance;
    }

    public static Session getCurrentSession() {
        return current.get();
    }

    /** Makes s the thread's current session (null: none), as a connection does before it works. */
    public static void setCurrentSession(Session s) {
        current.set(s);
    }

    /** The current session's database, else the one the thread is setting up, else null. */
    public static database getCurrentDatabase() {
        Session s = current.get();
        if (s != null) {
            return s.getDatabase();
        }
        cacheManager cm = cacheManager.getCacheManager();
        return cm instanceof database ? (database) cm : null;
    }

    /** Writes to the debug log of the current database. */
    public static void printDebugInfo(String msg) {
        database db = getCurrentDatabase();
        if (db != null && db.getTraceLog() != null) {
            db.getTraceLog().printDebugInfo(msg);
        }
    }

    public void printErrorInfo(String msg) {
        System.err.println(msg);
    }

    /** True in a server process, where one database is served. */
    public boolean getServerFlag() {
        return serverFlag;
    }

    /** True when missing databases are reported with the database home (50006). */
    public boolean getNewEmbeddedFlag() {
        return newEmbeddedFlag;
    }

    /** A server serves one database: opening another raises 50008. */
    public synchronized void verifyMultipleDatabases(String name) throws dbexcpException {
        for (java.util.Enumeration<database> e = databases.elements(); e.hasMoreElements();) {
            database db = e.nextElement();
            if (db.isDatabaseOpen() && !db.getDatabaseName().equalsIgnoreCase(name)) {
                throw new dbexcpException(dbexcpConstants.dbexcpCacheDatabaseAlreadyExists, new Object[] {db.getDatabaseName()});
            }
        }
    }

    /**
     * Opens a session of user on database dbname and makes it the thread's current session; the
     * database is opened (and recovered) by its first session.
     */
    public Session addSession(String user, String password, String dbname) throws dbexcpException {
        String name = dbname.toUpperCase();
        database db;
        synchronized (this) {
            db = databases.get(name);
            if (db == null) {
                db = new database(nextDbId++, name);
                databases.put(name, db);
            }
        }
        Session previous = current.get();
        Session s = new Session(user, db);
        current.set(s);
        synchronized (db) {
            db.incSessionCount();
            try {
                db.openDatabase(name, false, true);
            } catch (dbexcpException e) {
                db.decSessionCount(true, true);
                current.set(previous);
                throw e;
            }
        }
        return s;
    }

    /**
     * Ends the thread's current session, rolling back its transaction; the last session of a
     * database closes it.
     */
    public void deleteSession(boolean shutdownNoRelease) throws dbexcpException {
        Session s = current.get();
        if (s == null) {
            return;
        }
        try {
            s.rollback();
            synchronized (s.getDatabase()) {
                s.getDatabase().decSessionCount(true, shutdownNoRelease);
            }
        } finally {
            current.remove();
        }
    }
}
