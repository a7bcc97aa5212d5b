package com.taldevex.syscat;

/**
 * A primary key column of a table: the column's index in the row and its place in the key
 * (0 first).
 */
public class KeyColumn {
    private final short columnId;
    private final short keyIndex;

    KeyColumn(int columnId, int keyIndex) {
        this.columnId = (short) columnId;
        this.keyIndex = (short) keyIndex;
    }

    public short getColumnId() {
        return columnId;
    }

    public short getKeyIndex() {
        return keyIndex;
    }
}
