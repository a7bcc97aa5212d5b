package com.taldevex.api;

/**
 * The description of one result column: its names, its JDBC and internal types, its size.
 */
public class ColumnInfo
{
    private String schemaName;
    private String tableName;
    private String columnName;
    private int internalType;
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
        this.internalType = internalType;
    }

    public void setColumnIndex(int columnIndex) {
    }

    public void setColumnType(int columnType) {
    }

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

    public void setNullable(int nullable) {
        this.nullable = nullable;
    }

    public int getNullable() {
        return nullable;
    }

    public void setReadOnly(boolean readOnly) {
    }

    /**
     * The internal type code.
     */
    public int getType() {
        return internalType;
    }
}
