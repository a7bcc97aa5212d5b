package com.taldevex.api;

import com.taldevex.command.Command;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.SelectStatement;

/**
 * A statement that has run on a connection, and the rows of its result read one at a time.
 */
public class Session {
    private final ApiConnection connection;
    private final Command statement;
    private int position = -1;

    public Session(ApiConnection connection, Command statement) {
        this.connection = connection;
        this.statement = statement;
    }

    /** 2003 once the connection is closed. */
    public void checkOpen() throws dbexcpException {
        connection.checkConnection();
    }

    public Command getStatement() {
        return statement;
    }

    public int getUpdateCount() {
        return statement.getUpdateCount();
    }

    /** True for a statement with a result (a query). */
    public boolean hasRows() {
        return statement.getCommandId() == 1;
    }

    /**
     * Puts the next row's values into row; false after the last row.
     */
    public boolean next(RowValues row) throws dbexcpException {
        checkOpen();
        row.reset();
        SelectStatement select = (SelectStatement) statement;
        if (position + 1 >= select.getRows().size()) {
            position = select.getRows().size();
            return false;
        }
        DataTypeBase[] values = (DataTypeBase[]) select.getRows().elementAt(++position);
        for (int i = 0; i < values.length; i++)
            row.addRawValue(values[i]);
        return true;
    }
}
