package com.taldevex.session;

import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/**
 * A user's session with a database: its transaction and its settings.
 */
public class Session {
    private final String userName;
    private final database db;
    private transxnBase transaction;
    private final StreamOptions streamOptions = new StreamOptions(true, true);
    /** The isolation level new transactions take (1 serializable .. 4 read committed). */
    private int isolationLevel = 4;
    private final collxnIntToObjHashtable properties = new collxnIntToObjHashtable();
    /** The name a sync server gave the session ("" for none). */
    private String label = "";

    Session(String userName, database db) {
        this.userName = userName;
        this.db = db;
    }

    public database getDatabase() {
        return db;
    }

    public String getUserName() {
        return userName;
    }

    /** The schema of the session's objects: the user's own. */
    public String getSchemaName() {
        return userName;
    }

    /** The catalog of the session's objects: its database's. */
    public String getCatalogName() {
        return db.getDatabaseName();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The names of the session's connections: the database it is connected to. */
    public collxnVector getConnectionNames() {
        collxnVector names = new collxnVector();
        names.addElement(db.getDatabaseName());
        return names;
    }

    /** Bound streams are read up to their given length, and must have it. */
    public StreamOptions getStreamOptions() {
        return streamOptions;
    }

    public int getIsolationLevel() {
        return isolationLevel;
    }

    public void setIsolationLevel(int level) {
        isolationLevel = level;
    }

    public transxnBase getTransaction() {
        return transaction;
    }

    public void setTransaction(transxnBase t) {
        transaction = t;
    }

    public Object getProperty(int key) {
        return properties.get(key);
    }

    /** Undoes the work of the session's transaction and ends it. */
    public void rollback() throws dbexcpException {
        if (transaction != null) {
            transaction.rollback();
        }
    }
}
