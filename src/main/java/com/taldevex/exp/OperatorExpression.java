package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;

/**
 * An arithmetic operator (+ - * or unary -) on numbers; a NULL operand gives NULL. Parameters
 * that meet only each other are taken as DECIMAL.
 */
public abstract class OperatorExpression extends OperatorNode implements FloatOperatorNode {
    protected OperatorExpression(ExpressionNode left, ExpressionNode right) {
        setOperand(0, left);
        if (right != null)
            setOperand(1, right);
    }

    public Expression getOperand(int i) {
        return (Expression) super.getOperand(i);
    }

    protected void evaluate() throws dbexcpException {
        DecimalValue result = new DecimalValue();
        DataTypeBase a = getOperand(0).getValue();
        DataTypeBase b = getOperandCount() > 1 ? getOperand(1).getValue() : null;
        if (a.isNull() || (b != null && b.isNull()))
            result.setNull(true);
        else
            compute(result, (DecimalValue) a, (DecimalValue) b);
        if (getValue() != null)
            result.setTypeCode(getValue().getType());
        setValue(result);
    }

    /** Sets result to the operator applied to a and b (b is null for a unary operator). */
    protected abstract void compute(DecimalValue result, DecimalValue a, DecimalValue b) throws dbexcpException;
}
