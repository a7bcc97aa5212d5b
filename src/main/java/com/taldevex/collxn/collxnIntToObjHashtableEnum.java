/*
 * Hands out the keys in array order, unboxing each Integer; each nextElement moves one step, and a
 * call past the end throws ArrayIndexOutOfBoundsException.
 */
package com.taldevex.collxn;

/**
 * Walks the int keys of a collxnIntToObjHashtable.
 */
public class collxnIntToObjHashtableEnum {
    private Object[] keys;
    private int index = 0;

    collxnIntToObjHashtableEnum(Object[] keys) {
        this.keys = keys;
    }

    public boolean hasMoreElements() {
        return index < keys.length;
    }

    public int nextElement() {
        return ((Integer) keys[index++]).intValue();
    }
}
