package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;

/**
 * A number or string written in the statement.
 */
public class LiteralExpression extends ValueExpression {
    public LiteralExpression(DataTypeBase value) {
        setValue(value);
    }

    public String toString() {
        return String.valueOf(getValue());
    }
}
