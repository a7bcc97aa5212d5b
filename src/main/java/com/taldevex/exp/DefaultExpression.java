package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;

/**
 * DEFAULT in a statement (no value yet), or a column's declared default value.
 */
public class DefaultExpression extends ValueExpression {
    public DefaultExpression() {
    }

    public DefaultExpression(DataTypeBase value) {
        setValue(value);
    }
}
