package com.taldevex.transxnddl;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.tokenizer;

/**
 * A statement factory: parses the rest of its statement and applies its definition to the
 * command, giving the context that runs it.
 */
public abstract class DdlFactoryBase implements DdlFactoryInterface
{
    public DdlContext compile(tokenizer tokens) throws dbexcpException {
        parseInterface parser = getParser();
        parser.setTokenizer(tokens);
        parser.parseCommand();
        if (parser.getCommand() == null)
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, tokens.current().getStringValue());
        DdlContext ctx = new DdlContext(parser.getCommand());
        createDefinition().apply(ctx);
        return ctx;
    }
}
