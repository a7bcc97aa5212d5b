package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * A column of a routine (a parameter, or a function's result) as its CREATE statement gives it:
 * its name, its place and its type. Parameters take NULL.
 */
public class ColumnSpec {
    private final parseToken columnName;
    private final int position;
    private final TypeDefinition dataType;

    public ColumnSpec(parseToken columnName, int position, TypeDefinition dataType) {
        this.columnName = columnName;
        this.position = position;
        this.dataType = dataType;
    }

    public parseToken getColumnName() {
        return columnName;
    }

    public int getTypeId() {
        return dataType.getTypeCode();
    }

    public int getPosition() {
        return position;
    }

    /** 1: the column takes NULL. */
    public int getNullable() {
        return 1;
    }

    public TypeDefinition getDataType() {
        return dataType;
    }
}
