package com.taldevex.exp;

/**
 * A node whose value carries a declared type: code, precision and scale.
 */
public abstract class TypedNode extends ExpressionNode {
    public void setPrecision(int precision) {
        if (getValue() != null)
            getValue().setPrecision(precision);
    }

    public void setScale(int scale) {
        if (getValue() != null)
            getValue().setScale(scale);
    }

    public void setTypeCode(int type) {
        if (getValue() != null)
            getValue().setTypeCode(type);
    }
}
