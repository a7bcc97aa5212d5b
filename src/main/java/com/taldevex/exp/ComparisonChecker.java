package com.taldevex.exp;

import com.taldevex.datatype.BooleanValue;
import com.taldevex.datatype.DataTypeBase;

/**
 * The type check of a comparison: a parameter takes the type of the other operand, text compared
 * with a date or time is cast to it; the result is a truth value.
 */
public class ComparisonChecker extends BinaryOperatorBase {
    protected DataTypeBase combine(DataTypeBase val1, DataTypeBase val2) {
        return new BooleanValue();
    }

    protected int getOperandKind() {
        return 0;
    }
}
