/*
 * No-op CommandHandler whose execute does nothing; subclasses override it with their own step.
 */
package com.taldevex.tcheck;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;

public class CommandHandlerBase implements CommandHandler {
    public void execute(DdlContext ctx) throws dbexcpException {
    }
}
