package com.taldevex.exp;

import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * The add operator of two numbers.
 */
public class AddExpression extends OperatorExpression {
    public AddExpression(ExpressionNode left, ExpressionNode right) {
        super(left, right);
    }

    public ValueSink createChecker() {
        return new IntegerAdd();
    }

    protected void compute(DecimalValue result, DecimalValue a, DecimalValue b) throws dbexcpException {
        result.add(a, b);
    }
}
