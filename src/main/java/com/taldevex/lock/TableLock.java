package com.taldevex.lock;

/**
 * A lock on a table, by table id.
 */
public class TableLock {
    private final int tableId;

    public TableLock(int tableId) {
        this.tableId = tableId;
    }

    public int getTableId() {
        return tableId;
    }
}
