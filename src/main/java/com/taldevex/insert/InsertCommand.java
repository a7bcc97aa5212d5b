/*
 * Inserts the rows of a VALUES list. prepare turns every row after the first into its own
 * assignment list in a RowSet. checkExpressions type-checks the command's assignments and then
 * each of those lists, and execute inserts the first row and then the rest, counting each one.
 * prepare has to run before checkExpressions and execute, because both read rowSet without a null
 * test.
 */
package com.taldevex.insert;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.DmlCommand;
import com.taldevex.compile.DdlContext;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.AssignExpr;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.IdentityExpression;
import com.taldevex.qexp.ValuesExpression;
import com.taldevex.ref.TableReference;
import com.taldevex.ri.RowSet;
import com.taldevex.tcheck.CommandHandler;
import com.taldevex.tcheck.DefaultValueApplier;
import com.taldevex.tcheck.ExpressionChecker;

/**
 * INSERT INTO t [(columns)] VALUES (...), ...: the column list holds the columns named and
 * then the table's other columns, which get their defaults. The first row's assignments are the
 * command's, the others' are in the row set.
 */
public class InsertCommand extends DmlCommand {
    private boolean identitySupplied;
    private RowSet rowSet;

    public InsertCommand(TableReference table) {
        super(2, table);
    }

    /** Whether the statement gives the identity column's values itself. */
    public void setIdentitySupplied(boolean supplied) {
        identitySupplied = supplied;
    }

    public void prepare(DdlContext ctx) throws dbexcpException {
        collxnVector rows = ((ValuesExpression) getQueryExpression()).getRows();
        rowSet = new RowSet();
        DefaultValueApplier applier = new DefaultValueApplier();
        // Row 0 is skipped because its assignments are the command's own; buildRows gets i + 1, so
        // the second VALUES row is passed as 2.
        for (int i = 1; i < rows.size(); i++) {
            collxnVector assigns = new collxnVector();
            applier.buildRows(i + 1, this, getColumnList().elements(), ((collxnVector) rows.elementAt(i)).elements(),
                assigns);
            rowSet.addRow(assigns);
        }
        ctx.setRowSet(rowSet);
    }

    public CommandHandler[] getHandlers() {
        return new CommandHandler[] {new DefaultValueApplier(), new ExpressionChecker()};
    }

    public void checkExpressions() throws dbexcpException {
        super.checkExpressions();
        for (int i = 0; i < rowSet.getRows().size(); i++) {
            collxnVector assigns = (collxnVector) rowSet.getRows().elementAt(i);
            for (int k = 0; k < assigns.size(); k++)
                ((ExpressionNode) assigns.elementAt(k)).check();
        }
    }

    public void execute() throws dbexcpException {
        // Reset so that a repeated execute counts only its own rows.
        updateCount = 0;
        insert(getAssignments());
        for (int i = 0; i < rowSet.getRows().size(); i++)
            insert((collxnVector) rowSet.getRows().elementAt(i));
    }

    private void insert(collxnVector assigns) throws dbexcpException {
        // One slot per table column, which assign fills from the assignment list.
        DataTypeBase[] row = new DataTypeBase[getTable().getDefinition().getColumnCount()];
        assign(assigns, row);
        // Runs only when the statement supplies identity values; here the right side is the target
        // column and the left side is the source. A non-null value for the identity column that is
        // not an IdentityExpression has its text trimmed and parsed as a long, so " 42" passes 42.
        // Text that is not a whole number raises NumberFormatException.
        for (int i = 0; identitySupplied && i < assigns.size(); i++) {
            AssignExpr a = (AssignExpr) assigns.elementAt(i);
            ColumnExpression target = (ColumnExpression) a.getRight();
            if (target.getColumnRef().getColumnDef().isIdentity() && !(a.getLeft() instanceof IdentityExpression)
                && !a.getValue().isNull())
                getTable().getDefinition().passIdentityValue(Long.parseLong(a.getValue().toString().trim()));
        }
        // The identity value has been passed before the row goes in.
        getTable().insertRow(row);
        updateCount++;
    }
}
