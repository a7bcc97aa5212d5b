package com.taldevex.tcheck;

import com.taldevex.command.DmlCommand;
import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Runs the type check of every expression of the statement.
 */
public class ExpressionChecker extends CommandHandlerBase {
    public void execute(DdlContext ctx) throws dbexcpException {
        ((DmlCommand) ctx.getCommand()).checkExpressions();
    }
}
