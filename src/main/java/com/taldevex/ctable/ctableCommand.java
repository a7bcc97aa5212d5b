package com.taldevex.ctable;

import com.taldevex.command.Command;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.TableDefinition;

/**
 * CREATE TABLE: the table's file and catalog rows, made in the current transaction.
 */
public class ctableCommand extends Command {
    private final TableDefinition definition;

    public ctableCommand(TableDefinition definition) {
        this.definition = definition;
    }

    public void execute() throws dbexcpException {
        definition.create();
    }
}
