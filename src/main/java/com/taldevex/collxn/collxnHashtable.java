/*
 * Wraps a java.util.Hashtable, whose methods are synchronized and which rejects null keys and
 * values; elements() walks a copy of the values taken at the call, in no set order.
 */
package com.taldevex.collxn;

import java.util.Hashtable;

/**
 * A table of objects by key.
 */
public class collxnHashtable implements collxnICollection {
    private Hashtable table = new Hashtable();

    public Object put(Object key, Object value) {
        return table.put(key, value);
    }

    public Object get(Object key) {
        return table.get(key);
    }

    public Object remove(Object key) {
        return table.remove(key);
    }

    public void clear() {
        table.clear();
    }

    public collxnIEnumerator elements() {
        return new collxnArrayEnumerator(table.values().toArray());
    }
}
