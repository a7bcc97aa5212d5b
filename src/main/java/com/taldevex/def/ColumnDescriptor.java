package com.taldevex.def;

/**
 * The type of a column and whether it takes NULL.
 */
public class ColumnDescriptor extends TypeDefinition {
    private boolean nullable = true;

    public int getDataType() {
        return getTypeCode();
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }
}
