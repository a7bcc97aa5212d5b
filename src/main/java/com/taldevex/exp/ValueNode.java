package com.taldevex.exp;

import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.def.ColumnDescriptor;
import com.taldevex.ref.ColumnRef;

/**
 * A node standing for a column: its type comes from the column's description.
 */
public abstract class ValueNode extends ValueExpression {
    public abstract ColumnRef getColumnRef();

    public int getTypeCode() {
        return getColumnRef().getDescriptor().getDataType();
    }

    public int getScale() {
        return getColumnRef().getDescriptor().getScale();
    }

    /** The declared length (CHAR, VARCHAR) or number of digits. */
    public int getLength() {
        return getColumnRef().getDescriptor().getPrecision();
    }

    public int getSize() {
        return getLength();
    }

    /**
     * An empty value given to the node (the type check's) takes the column's number of digits,
     * which an assignment to the column checks.
     */
    public void setValue(DataTypeBase value) {
        if (value instanceof AbstractDataType && value.isVoid())
            ((AbstractDataType) value).setTotalDigits(getLength());
        super.setValue(value);
    }
}
