package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;

/**
 * A value of a result row that a command made itself (not computed from a table's row).
 */
public class RowColumn extends ValueExpression {
    public RowColumn(DataTypeBase value) {
        setValue(value);
    }
}
