package com.taldevex.datatype;

/**
 * A BOOLEAN (16) value, stored as one byte: 1 true, 0 false.
 */
public class BooleanValue extends AbstractDataType {

    public boolean asBoolean() {
        return getBuffer().getByte(0) != 0;
    }

    /** 3: boolean. */
    public int getColumnType() {
        return 3;
    }

    public String toString() {
        return isNull() ? null : String.valueOf(asBoolean());
    }
}
