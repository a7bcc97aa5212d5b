/*
 * Holds the description of one result column, which callers fill through setters and read back
 * through getters. Only the schema, table and column names, the type code, precision, scale and
 * nullability are stored. The catalog name, label, type name, class name, internal type, index and
 * read-only setters discard their argument, so those properties cannot be read back.
 */
package com.taldevex.api;

/**
 * The description of one result column: its names, its type, its size.
 */
public class ColumnInfo
{
    private String schemaName;
    private String tableName;
    private String columnName;
    /**
     * Stays 0 until setColumnType is called; getType returns it unchanged.
     */
    private int columnType;
    private int precision;
    private int scale;
    private int nullable;

    public void setCatalogName(String catalogName) {
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnLabel(String columnLabel) {
    }

    public void setColumnTypeName(String columnTypeName) {
    }

    public void setColumnClassName(String columnClassName) {
    }

    public void setInternalType(int internalType) {
    }

    public void setColumnIndex(int columnIndex) {
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /**
     * Precision and scale are stored as given, with no check that the scale fits within the
     * precision.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getPrecision() {
        return precision;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Stored as given; no range is checked.
     */
    public void setNullable(int nullable) {
        this.nullable = nullable;
    }

    public int getNullable() {
        return nullable;
    }

    public void setReadOnly(boolean readOnly) {
    }

    /**
     * The column's type code: a value's type code (30 BLOB, 40 CLOB), as RowValues reads it.
     */
    public int getType() {
        return columnType;
    }
}
