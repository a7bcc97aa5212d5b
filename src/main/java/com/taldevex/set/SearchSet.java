package com.taldevex.set;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A source of rows, read one at a time: each step makes the next row its tables' current row.
 */
public abstract class SearchSet {
    public abstract void open() throws dbexcpException;

    /** Moves to the next row; false after the last. */
    public abstract boolean next() throws dbexcpException;

    public void close() {
    }
}
