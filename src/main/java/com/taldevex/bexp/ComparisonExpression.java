/*
 * Evaluates a two-operand comparison by taking the left value's compareTo result against the right
 * value and mapping its sign through the operator code. The result is unknown when either operand
 * is NULL.
 */
package com.taldevex.bexp;

import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ExpressionNode;

/**
 * A comparison of two values (= < <= > >= <>); unknown when either is NULL.
 */
public class ComparisonExpression extends BinaryExpression implements ComparisonPredicate {
    public ComparisonExpression(int operator, ExpressionNode left, ExpressionNode right) {
        super(operator, left, right);
    }

    protected void evaluate() throws dbexcpException {
        DataTypeBase a = getOperand(0).getValue();
        DataTypeBase b = getOperand(1).getValue();
        if (a.isNull() || b.isNull()) {
            setValue(truth(null));
            return;
        }
        int c = ((com.taldevex.datatype.AbstractDataType) a).compareTo(b);
        boolean r;
        switch (getOperator()) {
        case 1: r = c == 0; break;
        case 2: r = c < 0; break;
        case 3: r = c <= 0; break;
        case 4: r = c > 0; break;
        case 5: r = c >= 0; break;
        // Operator 6 (<>) and any code outside 1 to 5 land here; for example, 5 against 7 gives c
        // < 0, so <> is true.
        default: r = c != 0; break;
        }
        setValue(truth(Boolean.valueOf(r)));
    }
}
