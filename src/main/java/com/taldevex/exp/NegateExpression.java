package com.taldevex.exp;

import com.taldevex.datatype.AbstractDataType;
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

    /** A parameter operand is taken as a DECIMAL; the result has the operand's type. */
    public void check() throws dbexcpException {
        if (getOperand(0) instanceof ParameterNode) {
            ((ParameterNode) getOperand(0)).setExpectedType(3, 38, 0);
            CastBuilder cast = new CastBuilder();
            cast.prepare(getOperand(0), 3);
            cast.getCastNode().setValue(AbstractDataType.create(3));
            setOperand(0, cast.getCastNode());
        }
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
