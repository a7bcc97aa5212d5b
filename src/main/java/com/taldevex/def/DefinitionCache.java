package com.taldevex.def;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The table definitions of a database the replication statement has read from the catalog, by
 * name, until a change of their catalog entry drops them.
 */
public class DefinitionCache {
    private static final Map<database, DefinitionCache> caches = new WeakHashMap<database, DefinitionCache>();

    private final Hashtable<String, TableDefinition> tables = new Hashtable<String, TableDefinition>();

    /** The cache of the current database. */
    public static synchronized DefinitionCache getInstance() throws dbexcpException {
        database db = sessionManager.getCurrentDatabase();
        DefinitionCache c = caches.get(db);
        if (c == null) {
            c = new DefinitionCache();
            caches.put(db, c);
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

    /** Drops the definition of that parent and object, so that the next use reads it anew. */
    public void invalidate(int parentId, int objectId) {
        for (Iterator<TableDefinition> i = tables.values().iterator(); i.hasNext();) {
            TableDefinition def = i.next();
            if (def.getParentId() == parentId && def.getObjectId() == objectId)
                i.remove();
        }
    }
}
