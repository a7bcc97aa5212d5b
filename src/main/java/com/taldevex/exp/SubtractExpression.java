/*
 * Builds a subtraction node: both operands go to OperatorExpression, and compute writes a minus b
 * into the caller's result.
 */
package com.taldevex.exp;

import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * The subtract operator of two numbers.
 */
public class SubtractExpression extends OperatorExpression {
    public SubtractExpression(ExpressionNode left, ExpressionNode right) {
        super(left, right);
    }

    /**
     * The type check gets an IntegerSubtract as this operator's sink.
     */
    public ValueSink createChecker() {
        return new IntegerSubtract();
    }

    protected void compute(DecimalValue result, DecimalValue a, DecimalValue b) throws dbexcpException {
        result.subtract(a, b);
    }
}
