package com.taldevex.exp;

import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * Unary minus.
 */
public class NegateExpression extends OperatorExpression {
    public NegateExpression(ExpressionNode operand) {
        super(operand, null);
    }

    public ValueSink createChecker() {
        return new NumericTypeCheck();
    }

    /** The result has the operand's type. */
    public void check() throws dbexcpException {
        super.check();
        setValue(getOperand(0).getValue());
    }

    protected void compute(DecimalValue result, DecimalValue a, DecimalValue b) throws dbexcpException {
        result.setNegated(a);
        result.setScale(a.getScale());
        result.setTotalDigits(a.getTotalDigits());
        result.setDecimalType(a.getDecimalType());
        result.setLossless(a.isLossless());
    }
}
