package com.taldevex.compile;

import com.taldevex.api.ValueSlot;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.Command;
import com.taldevex.command.DmlCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ParameterNode;
import com.taldevex.parse.parseDDLfactoryEntries;
import com.taldevex.parse.tokenizer;
import com.taldevex.ri.RowSet;
import com.taldevex.tcheck.CommandHandler;

/**
 * One statement on its way from SQL text to a run: compile finds its factory in the statement
 * table and has it parse the statement, check runs the type check's handlers on a statement on
 * rows, bind gives the parameters their values, execute runs the command.
 */
public class DdlContext
{
    private final Command command;
    private RowSet rowSet;
    private collxnVector parameters = new collxnVector();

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

    /** The query of a statement on rows; null for other statements. */
    public com.taldevex.qexp.QueryExpression getQueryExpression() {
        return (command instanceof DmlCommand) ? ((DmlCommand) command).getQueryExpression() : null;
    }

    /** The rows of an INSERT after its first (null for other statements). */
    public RowSet getRowSet() {
        return rowSet;
    }

    public void setRowSet(RowSet rowSet) {
        this.rowSet = rowSet;
    }

    public void setParameters(collxnVector parameters) {
        this.parameters = parameters;
    }

    /** Runs the type check of a statement on rows: its preparation, then its handlers. */
    public void check() throws dbexcpException {
        if (!(command instanceof DmlCommand))
            return;
        DmlCommand dml = (DmlCommand) command;
        dml.prepare(this);
        CommandHandler[] handlers = dml.getHandlers();
        for (int i = 0; i < handlers.length; i++)
            handlers[i].execute(this);
    }

    /** The values of the parameter markers, by position (null: none bound). */
    public void bind(ValueSlot[] slots) {
        for (int i = 0; i < parameters.size(); i++)
            ((ParameterNode) parameters.elementAt(i)).bind(slots);
    }

    public void execute() throws dbexcpException {
        command.execute();
    }
}
