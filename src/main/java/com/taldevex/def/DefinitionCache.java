package com.taldevex.def;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The table definitions a session's replication statements have read from the catalog, by
 * name, until a change of their catalog entry (in any session of the database) drops them. A
 * database object outlives its files (it is kept by name), so the cache is the session's.
 */
public class DefinitionCache {
    private static final Map<Session, DefinitionCache> caches = new WeakHashMap<Session, DefinitionCache>();

    private final database db;
    private final Hashtable<String, TableDefinition> tables = new Hashtable<String, TableDefinition>();

    private DefinitionCache(database db) {
        this.db = db;
    }

    /** The cache of the current session. */
    public static synchronized DefinitionCache getInstance() throws dbexcpException {
        Session s = sessionManager.getCurrentSession();
        DefinitionCache c = caches.get(s);
        if (c == null) {
            c = new DefinitionCache(s.getDatabase());
            caches.put(s, c);
        }
        return c;
    }

    /** The table of that name, read from the catalog the first time; 15009 if there is none. */
    public TableDefinition getTable(String name) throws dbexcpException {
        TableDefinition def = tables.get(name);
        if (def == null) {
            def = TableDefinition.load(name);
            tables.put(name, def);
        }
        return def;
    }

    /**
     * Drops the definition of that parent and object from the caches of the current database's
     * sessions, so that their next use reads it anew.
     */
    public void invalidate(int parentId, int objectId) {
        synchronized (DefinitionCache.class) {
            for (DefinitionCache c : caches.values()) {
                if (c.db != db)
                    continue;
                for (Iterator<TableDefinition> i = c.tables.values().iterator(); i.hasNext();) {
                    TableDefinition def = i.next();
                    if (def.getParentId() == parentId && def.getObjectId() == objectId)
                        i.remove();
                }
            }
        }
    }
}
