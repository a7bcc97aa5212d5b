/*
 * Supplies numeric subtraction's result type, sharing DecimalValue.addResultType with addition, so
 * both give equal types for equal operands.
 */
package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;

/**
 * Integer subtraction expression.
 */
public class IntegerSubtract extends NumericOperatorBase {
    protected DataTypeBase combine(DataTypeBase val1, DataTypeBase val2) {
        return DecimalValue.addResultType((DecimalValue) val1, (DecimalValue) val2);
    }
}
