package com.taldevex.bexp;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.datatype.BooleanValue;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.OperatorNode;

/**
 * A condition: true, false or unknown (NULL). Operator codes: 1 =, 2 <, 3 <=, 4 >, 5 >=, 6 <>,
 * 7 LIKE, 14 OR, 15 AND.
 */
public abstract class BooleanExpression extends OperatorNode {
    private final int operator;

    protected BooleanExpression(int operator, ExpressionNode left, ExpressionNode right) {
        this.operator = operator;
        setOperand(0, left);
        setOperand(1, right);
    }

    public int getOperator() {
        return operator;
    }

    /** A truth value; null gives unknown. */
    protected static DataTypeBase truth(Boolean b) {
        BooleanValue v = new BooleanValue();
        if (b == null)
            v.setNull(true);
        else
            v.setValue(new PageBuffer(new byte[] {(byte) (b.booleanValue() ? 1 : 0)}));
        return v;
    }

    /** True, false or null (unknown) for a node's truth value. */
    public static Boolean isTrue(DataTypeBase v) {
        if (v == null || v.isNull())
            return null;
        return Boolean.valueOf(((BooleanValue) v).asBoolean());
    }
}
