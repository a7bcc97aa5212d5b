package com.taldevex.parse;

import com.taldevex.command.Command;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A statement parser that builds one command: setCommand names it while parsing, and
 * finishCommand hands it out once the whole statement is read.
 */
public abstract class parseDDL extends parsePrimitives implements parseInterface
{
    private Command command;
    private Command finished;

    public void setCommand(Command command) {
        this.command = command;
    }

    public void finishCommand() {
        finished = command;
    }

    public Command getCommand() {
        return finished;
    }

    public int parseIntegerLiteral() throws dbexcpException {
        return nextInteger();
    }
}
