package com.taldevex.insert;

import com.taldevex.command.DmlCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.AssignExpr;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.InsertSelect;
import com.taldevex.exp.RowNode;
import com.taldevex.qexp.QueryPlan;
import com.taldevex.ref.TableReference;
import com.taldevex.tcheck.CommandHandler;
import com.taldevex.tcheck.DefaultValueApplier;
import com.taldevex.tcheck.ExpressionChecker;

/**
 * INSERT INTO t [(columns)] SELECT ...: the column list holds the columns named (or all) and
 * then the table's other columns, which get their defaults; the query's select list gives the
 * values of the first ones, its condition is the command's. After the assignments' type check
 * the query becomes a plan whose row (output 0) assigns a value to each column of the table in
 * column order, and an InsertSelect over the plan and the table, type-checked in turn, which
 * runs the insert.
 */
public class InsertSelectCommand extends DmlCommand {
    private InsertSelect insertSelect;

    public InsertSelectCommand(TableReference table) {
        super(2, table);
    }

    public CommandHandler[] getHandlers() {
        return new CommandHandler[] {new DefaultValueApplier(), new ExpressionChecker()};
    }

    public void checkExpressions() throws dbexcpException {
        super.checkExpressions();
        QueryPlan plan = new QueryPlan(getQueryExpression(), getWhere());
        RowNode row = new RowNode();
        for (int i = 0; i < getAssignments().size(); i++) {
            AssignExpr a = (AssignExpr) getAssignments().elementAt(i);
            row.setOperand(((ColumnExpression) a.getRight()).getColumnRef().getIndex(), a);
        }
        plan.addOutput(row);
        for (int i = 0; i < getQueryExpression().getColumnCount(); i++)
            plan.addOutput(((AssignExpr) getAssignments().elementAt(i)).getRight());
        insertSelect = new InsertSelect(plan, getTable());
        insertSelect.check();
    }

    public void execute() throws dbexcpException {
        insertSelect.setActive(true);
        insertSelect.execute();
        updateCount = ((com.taldevex.datatype.DecimalValue) insertSelect.getValue()).toInt();
    }
}
