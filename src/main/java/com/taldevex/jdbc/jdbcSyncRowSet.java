package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.util.Vector;

/**
 * The rows of one logged change (each an Object[] of column values: the new row, then for an
 * update the old row), their columns, and the command text: for an update a Y or N per column,
 * whether it has an old value.
 */
public class jdbcSyncRowSet implements jdbc20ISyncRowSet {
    private static final long serialVersionUID = 1L;

    private final Vector rows;
    private final ResultSetMetaData metaData;
    private String command;

    public jdbcSyncRowSet(Vector rows, ResultSetMetaData metaData) {
        this.rows = rows;
        this.metaData = metaData;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    /** Row i (0: the new row; 1: an update's old row). */
    public Object[] getRow(int i) {
        return (Object[]) rows.elementAt(i);
    }
}
