package com.taldevex.collxn;

import java.util.Hashtable;

/**
 * A table of objects by int key.
 */
public class collxnIntToObjHashtable {
    private Hashtable table = new Hashtable();

    public Object put(int key, Object value) {
        return table.put(Integer.valueOf(key), value);
    }

    public Object get(int key) {
        return table.get(Integer.valueOf(key));
    }

    public Object remove(int key) {
        return table.remove(Integer.valueOf(key));
    }

    /** The keys as they are now; entries removed meanwhile stay in the walk. */
    public collxnIntToObjHashtableEnum keys() {
        return new collxnIntToObjHashtableEnum(table.keySet().toArray());
    }
}
