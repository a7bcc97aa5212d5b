/*
 * Contract for a step that acts on a DdlContext and may fail with dbexcpException.
 */
package com.taldevex.tcheck;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;

public interface CommandHandler {
    public void execute(DdlContext ctx) throws dbexcpException;
}
