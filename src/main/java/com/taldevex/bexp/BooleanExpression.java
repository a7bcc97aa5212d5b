package com.taldevex.bexp;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.datatype.BooleanValue;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.OperatorNode;
import com.taldevex.exp.ValueExpression;

/**
 * A condition: true, false or unknown (NULL). Operator codes: 1 =, 2 <, 3 <=, 4 >, 5 >=, 6 <>,
 * 7 LIKE, 14 OR, 15 AND.
 */
public abstract class BooleanExpression extends OperatorNode {
    private final int operator;
    private int position;

    protected BooleanExpression(int operator, ExpressionNode left, ExpressionNode right) {
        this.operator = operator;
        setOperand(0, left);
        setOperand(1, right);
    }

    public int getOperator() {
        return operator;
    }

    public ValueExpression getOperand(int i) {
        return (ValueExpression) super.getOperand(i);
    }

    /** 1 for a condition that is one of the WHERE clause's AND-ed conditions, else 0. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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
