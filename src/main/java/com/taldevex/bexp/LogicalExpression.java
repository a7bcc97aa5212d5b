package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ExpressionNode;

/**
 * AND (15) or OR (14) of two conditions, with unknown as SQL has it.
 */
public class LogicalExpression extends BooleanExpression {
    public LogicalExpression(int operator, ExpressionNode left, ExpressionNode right) {
        super(operator, left, right);
    }

    protected void evaluate() throws dbexcpException {
        Boolean a = isTrue(getOperand(0).getValue());
        Boolean b = isTrue(getOperand(1).getValue());
        boolean and = getOperator() == 15;
        // false decides an AND, true an OR, whatever the other side is
        if (Boolean.valueOf(!and).equals(a) || Boolean.valueOf(!and).equals(b))
            setValue(truth(Boolean.valueOf(!and)));
        else if (a == null || b == null)
            setValue(truth(null));
        else
            setValue(truth(Boolean.valueOf(and)));
    }
}
