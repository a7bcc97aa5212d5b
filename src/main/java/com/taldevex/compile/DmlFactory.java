package com.taldevex.compile;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.DdlDefinition;
import com.taldevex.def.DmlDefinition;
import com.taldevex.parse.parseDML;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.tokenizer;
import com.taldevex.transxnddl.DdlFactoryBase;

/**
 * The factory of CREATE TABLE, INSERT, UPDATE, DELETE and SELECT: its parser builds the
 * command, its definition type-checks it.
 */
public class DmlFactory extends DdlFactoryBase {
    private final int kind;
    private parseDML parser;

    public DmlFactory(int kind) {
        this.kind = kind;
    }

    public DdlDefinition createDefinition() {
        return new DmlDefinition();
    }

    public parseInterface getParser() {
        parser = new parseDML(kind);
        return parser;
    }

    /** Also hands the statement's parameter markers to its context. */
    public DdlContext compile(tokenizer tokens) throws dbexcpException {
        DdlContext ctx = super.compile(tokens);
        ctx.setParameters(parser.getParameters());
        return ctx;
    }
}
