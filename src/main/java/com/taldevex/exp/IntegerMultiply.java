/*
 * Supplies numeric multiplication's result type; BinaryOperatorBase.accept calls combine after
 * operand checks and casts and stores the result.
 */
package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;

/**
 * Integer multiplication expression.
 */
public class IntegerMultiply extends NumericOperatorBase {
    protected DataTypeBase combine(DataTypeBase val1, DataTypeBase val2) {
        return DecimalValue.multiplyResultType((DecimalValue) val1, (DecimalValue) val2);
    }
}
