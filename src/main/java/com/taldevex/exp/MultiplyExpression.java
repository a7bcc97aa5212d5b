package com.taldevex.exp;

import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * The multiply operator of two numbers.
 */
public class MultiplyExpression extends OperatorExpression {
    public MultiplyExpression(ExpressionNode left, ExpressionNode right) {
        super(left, right);
    }

    public ValueSink createChecker() {
        return new IntegerMultiply();
    }

    protected void compute(DecimalValue result, DecimalValue a, DecimalValue b) throws dbexcpException {
        result.multiply(a, b);
    }
}
