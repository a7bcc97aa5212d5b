package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;

/**
 * An expression of a statement.
 */
public abstract class Expression extends TypedNode {
    /** The value type this expression has after the type check; null before. */
    public DataTypeBase getDataType() {
        return getValue();
    }
}
