package com.taldevex.def;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * What a statement's factory adds to its parsed command before it runs.
 */
public interface DdlDefinition
{
    void apply(DdlContext ctx) throws dbexcpException;
}
