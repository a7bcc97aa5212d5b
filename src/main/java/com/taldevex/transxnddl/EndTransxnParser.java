package com.taldevex.transxnddl;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.tokenizer;

/**
 * Parses the rest of "COMMIT [WORK]" or "ROLLBACK [WORK]".
 */
public class EndTransxnParser extends parseDDL
{
    private final boolean commit;

    public EndTransxnParser(boolean commit) {
        this.commit = commit;
    }

    public void parseCommand() throws dbexcpException {
        acceptToken(tokenizer.WORK);
        if (!acceptToken(tokenizer.END))
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, Integer.toString(currentTokenId()));
        setCommand(new EndTransxnCommand(commit));
        finishCommand();
    }
}
