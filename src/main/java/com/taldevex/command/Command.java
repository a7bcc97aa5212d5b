package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A statement ready to run.
 */
public abstract class Command {
    public abstract void execute() throws dbexcpException;

    /** What the statement is: 1 SELECT, 2 INSERT, 3 DELETE, 4 UPDATE; 27 for others. */
    public int getCommandId() {
        return 27;
    }

    /** The rows the statement changed; 0 for statements that change none. */
    public int getUpdateCount() {
        return 0;
    }
}
