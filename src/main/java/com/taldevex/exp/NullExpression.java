package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;

/**
 * NULL, as a value of the type it is given.
 */
public class NullExpression extends ValueExpression {
    public NullExpression(DataTypeBase value) {
        value.setNull(true);
        setValue(value);
    }
}
