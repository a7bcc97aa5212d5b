package com.taldevex.def;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The base of the definitions; each says in apply what it adds.
 */
public abstract class DdlDefinitionBase implements DdlDefinition
{
    public abstract void apply(DdlContext ctx) throws dbexcpException;
}
