package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.FunctionNode;

/**
 * CALL name(arguments): runs the stored procedure's Java method with the arguments' values.
 */
public class CallCommand extends Command {
    private final FunctionNode call;

    public CallCommand(FunctionNode call) {
        this.call = call;
    }

    /** Type-checks the arguments, then calls. */
    public void execute() throws dbexcpException {
        call.check();
        call.execute();
    }
}
