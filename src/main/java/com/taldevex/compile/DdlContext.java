package com.taldevex.compile;

import com.taldevex.command.Command;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDLfactoryEntries;
import com.taldevex.parse.tokenizer;

/**
 * One statement on its way from SQL text to a run: compile finds its factory in the statement
 * table and has it parse the statement, execute runs the command.
 */
public class DdlContext
{
    private final Command command;

    public DdlContext(Command command) {
        this.command = command;
    }

    public static DdlContext compile(String sql) throws dbexcpException {
        tokenizer tokens = new tokenizer(sql);
        return parseDDLfactoryEntries.lookup(tokens).compile(tokens);
    }

    public Command getCommand() {
        return command;
    }

    public void execute() throws dbexcpException {
        command.execute();
    }
}
