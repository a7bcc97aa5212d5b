package com.taldevex.api;

/**
 * The description of one result column: its names, its JDBC and internal types, its size.
 */
public class ColumnInfo
{
    private String catalogName;
    private String schemaName;
    private String tableName;
    private String columnName;
    private String columnLabel;
    private String columnTypeName;
    private String columnClassName;
    private int internalType;
    private int columnIndex;
    private int columnType;
    private int precision;
    private int scale;
    private int nullable;
    private boolean readOnly;

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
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
        this.columnLabel = columnLabel;
    }

    public void setColumnTypeName(String columnTypeName) {
        this.columnTypeName = columnTypeName;
    }

    public void setColumnClassName(String columnClassName) {
        this.columnClassName = columnClassName;
    }

    public void setInternalType(int internalType) {
        this.internalType = internalType;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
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
        this.readOnly = readOnly;
    }

    /**
     * The internal type code.
     */
    public int getType() {
        return internalType;
    }
}
