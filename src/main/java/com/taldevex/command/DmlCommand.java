package com.taldevex.command;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.AssignExpr;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.qexp.QueryExpression;
import com.taldevex.ref.TableReference;
import com.taldevex.tcheck.CommandHandler;
import com.taldevex.tcheck.ExpressionChecker;

/**
 * A statement on the rows of one table: its target columns, the query giving their values,
 * the condition rows must meet, and, after the type check, the assignments.
 */
public abstract class DmlCommand extends Command {
    private final int commandId;
    private final TableReference table;
    private final collxnVector columnList = new collxnVector();
    private final collxnVector updateList = new collxnVector();
    private QueryExpression query;
    private ExpressionNode where;
    private collxnVector assignments = new collxnVector();
    protected int updateCount;

    protected DmlCommand(int commandId, TableReference table) {
        this.commandId = commandId;
        this.table = table;
    }

    public int getCommandId() {
        return commandId;
    }

    public TableReference getTable() {
        return table;
    }

    /** The target columns (ColumnExpression). */
    public collxnVector getColumnList() {
        return columnList;
    }

    public collxnVector getUpdateList() {
        return updateList;
    }

    public QueryExpression getQueryExpression() {
        return query;
    }

    public void setQueryExpression(QueryExpression query) {
        this.query = query;
    }

    public void setWhere(ExpressionNode where) {
        this.where = where;
    }

    public ExpressionNode getWhere() {
        return where;
    }

    public void setAssignments(collxnVector assignments) {
        this.assignments = assignments;
    }

    public collxnVector getAssignments() {
        return assignments;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    /** Work before the type check's handlers run. */
    public void prepare(DdlContext ctx) throws dbexcpException {
    }

    /** The handlers of the type check, in order. */
    public CommandHandler[] getHandlers() {
        return new CommandHandler[] {new ExpressionChecker()};
    }

    public void checkExpressions() throws dbexcpException {
        if (where != null)
            where.check();
        for (int i = 0; i < assignments.size(); i++)
            ((ExpressionNode) assignments.elementAt(i)).check();
    }

    /** True when the table's current row meets the condition. */
    protected boolean matches() throws dbexcpException {
        if (where == null)
            return true;
        where.execute();
        return Boolean.TRUE.equals(BooleanExpression.isTrue(where.getValue()));
    }

    /** Runs the assignments, putting each value at its column's place in row. */
    protected void assign(collxnVector assigns, com.taldevex.datatype.DataTypeBase[] row) throws dbexcpException {
        for (int i = 0; i < assigns.size(); i++) {
            AssignExpr a = (AssignExpr) assigns.elementAt(i);
            a.execute();
            row[((ColumnExpression) a.getRight()).getColumnRef().getIndex()] = a.getValue();
        }
    }
}
