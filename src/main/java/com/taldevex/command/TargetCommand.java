package com.taldevex.command;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ExpressionNode;

/**
 * The condition a replication target's changes must meet, over the target's columns, which the
 * reader binds to a change's values before evaluating it.
 */
public class TargetCommand {
    private final collxnVector columnRefs;
    private final ExpressionNode condition;

    public TargetCommand(collxnVector columnRefs, ExpressionNode condition) {
        this.columnRefs = columnRefs;
        this.condition = condition;
    }

    /** The columns (ColumnExpression) the condition reads. */
    public collxnVector getColumnRefs() {
        return columnRefs;
    }

    /** True when the condition holds for the bound values. */
    public boolean evaluate() throws dbexcpException {
        condition.execute();
        return Boolean.TRUE.equals(BooleanExpression.isTrue(condition.getValue()));
    }
}
