package com.taldevex.table;

/**
 * A table named by its id.
 */
public class TableHandle {
    private final int tableId;

    public TableHandle(Integer tableId) {
        this.tableId = tableId.intValue();
    }

    public int getTableId() {
        return tableId;
    }
}
