package com.taldevex.collxn;

import java.util.Hashtable;

/**
 * A table of ints by int key; an absent key reads as Integer.MAX_VALUE.
 */
public class collxnIntToIntHashtable {
    private Hashtable table;

    public collxnIntToIntHashtable(int initialCapacity) {
        table = new Hashtable(Math.max(initialCapacity, 1));
    }

    public void put(int key, int value) {
        table.put(Integer.valueOf(key), Integer.valueOf(value));
    }

    public int get(int key) {
        Integer value = (Integer) table.get(Integer.valueOf(key));
        return value == null ? Integer.MAX_VALUE : value.intValue();
    }
}
