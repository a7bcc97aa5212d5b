package com.taldevex.parse;

import com.taldevex.command.Command;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A statement's parser: it reads the rest of the statement from the tokenizer and gives the
 * command it built.
 */
public interface parseInterface
{
    void setTokenizer(tokenizer tokens);

    void parseCommand() throws dbexcpException;

    /**
     * The finished command, or null when parsing did not finish one.
     */
    Command getCommand();
}
