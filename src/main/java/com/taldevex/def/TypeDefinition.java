package com.taldevex.def;

/**
 * A SQL type: its code, precision (digits or length) and scale.
 */
public class TypeDefinition {
    private int typeCode;
    private int precision;
    private int scale;

    public TypeDefinition() {
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /** The length of a value: the characters of a string, the digits of a number. */
    public int getLength() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
