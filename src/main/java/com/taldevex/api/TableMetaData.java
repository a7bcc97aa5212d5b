package com.taldevex.api;

import com.taldevex.collxn.collxnVector;

/**
 * The descriptions (ColumnInfo) of the columns of a table a sync server receives rows of.
 */
public class TableMetaData {
    private final collxnVector columns;

    public TableMetaData(collxnVector columns) {
        this.columns = columns;
    }

    /** Column i, 0 first. */
    public ColumnInfo getColumn(int i) {
        return (ColumnInfo) columns.elementAt(i);
    }
}
