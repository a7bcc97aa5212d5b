package com.taldevex.def;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Adds the type check to a parsed statement on rows.
 */
public class DmlDefinition extends DdlDefinitionBase {
    public void apply(DdlContext ctx) throws dbexcpException {
        ctx.check();
    }
}
