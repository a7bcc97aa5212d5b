package com.taldevex.select;

import com.taldevex.api.ColumnInfo;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The columns of the result of a statement that gives rows (a query or a command that makes its
 * rows), numbered from 0.
 */
public interface ResultColumns {
    int getColumnCount() throws dbexcpException;

    ColumnInfo getColumn(int i) throws dbexcpException;
}
