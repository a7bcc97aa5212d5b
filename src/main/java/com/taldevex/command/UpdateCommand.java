package com.taldevex.command;

import com.taldevex.btree.Record;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;
import com.taldevex.tcheck.CommandHandler;
import com.taldevex.tcheck.DefaultValueApplier;
import com.taldevex.tcheck.ExpressionChecker;

/**
 * UPDATE t SET column = value, ... [WHERE condition]: the targets are the column list, the
 * values the query's select list.
 */
public class UpdateCommand extends DmlCommand {
    public UpdateCommand(TableReference table) {
        super(4, table);
    }

    public CommandHandler[] getHandlers() {
        return new CommandHandler[] {new DefaultValueApplier(), new ExpressionChecker()};
    }

    /** The rows are read first; each that meets the condition is replaced by its new values. */
    public void execute() throws dbexcpException {
        collxnVector rows = getTable().readRows();
        updateCount = 0;
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.elementAt(i);
            DataTypeBase[] values = (DataTypeBase[]) r[1];
            getTable().setCurrentRow(values);
            if (matches()) {
                DataTypeBase[] next = values.clone();
                assign(getAssignments(), next);
                getTable().updateRow((Record) r[0], next);
                updateCount++;
            }
        }
    }
}
