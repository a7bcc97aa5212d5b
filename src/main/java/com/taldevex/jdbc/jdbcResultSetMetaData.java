/*
 * Wraps a ResultColumns so that JDBC callers can ask about the columns of a statement's result.
 * Every per-column getter except getSchemaName goes through columnInfo. columnInfo checks the
 * 1-based number against getColumnCount and turns it into the 0-based index that ResultColumns
 * uses. Engine dbexcpException failures come out as the SQLException that getSQLException builds.
 * Type answers pass through utilSQL, and getColumnType remaps two engine codes.
 */
package com.taldevex.jdbc;

import com.taldevex.api.ColumnInfo;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.ResultColumns;
import com.taldevex.util.utilSQL;

import java.sql.*;

/**
 * The columns of a statement's result (numbered from 1). What the engine does not offer throws 86009.
 */
public class jdbcResultSetMetaData implements ResultSetMetaData
{
    /**
     * Read on every call; nothing about the columns is cached here.
     */
    private final ResultColumns select;

    public jdbcResultSetMetaData(ResultColumns select) {
        this.select = select;
    }

    /**
     * The range check comes first, so a bad number gives column-not-exists with the number as
     * text. For example, with 3 columns, column 3 reads getColumn(2), while column 0 or column 4
     * throws.
     */
    private ColumnInfo columnInfo(int column) throws SQLException {
        if (column < 1 || column > getColumnCount())
            throw new dbexcpException(dbexcpConstants.dbexcpColumnNotExists, Integer.toString(column)).getSQLException();
        try { return select.getColumn(column - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public int getColumnCount() throws SQLException {
        try { return select.getColumnCount(); } catch (dbexcpException e) { throw e.getSQLException(); }
    }
    public String getColumnName(int column) throws SQLException { return columnInfo(column).getColumnName(); }
    /**
     * The label is answered with the column's name, the same as getColumnName.
     */
    public String getColumnLabel(int column) throws SQLException { return columnInfo(column).getColumnName(); }
    public String getTableName(int column) throws SQLException { return columnInfo(column).getTableName(); }
    /**
     * Answers without checking the column number, so an out-of-range number does not throw here.
     */
    public String getSchemaName(int column) { return ""; }
    public int getPrecision(int column) throws SQLException { return columnInfo(column).getPrecision(); }
    public int getScale(int column) throws SQLException { return columnInfo(column).getScale(); }
    public int isNullable(int column) throws SQLException { return columnInfo(column).getNullable(); }
    /**
     * utilSQL gets the raw engine type code, not the value that getColumnType remaps.
     */
    public String getColumnTypeName(int column) throws SQLException { return utilSQL.getTypeName(columnInfo(column).getType()); }
    public String getColumnClassName(int column) throws SQLException { return utilSQL.getTypeClassName(columnInfo(column).getType()); }

    public int getColumnType(int column) throws SQLException {
        int type = columnInfo(column).getType();
        // Engine codes 30 and 40 are reported as Types.BLOB and Types.CLOB; every other code is
        // returned unchanged.
        return (type == 30) ? Types.BLOB : (type == 40) ? Types.CLOB : type;
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        // columnInfo runs twice, each time with its own range check; the third argument passed to
        // utilSQL.columnDisplaySize is null.
        return utilSQL.columnDisplaySize(columnInfo(column).getType(), columnInfo(column).getPrecision(), null);
    }

    /**
     * Each of these passes its own method name to jdbcDatabaseMetaData.methodNotSupported; the
     * literal after the call is what the method would return if that call returned normally.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("unwrap"); return null; }
    public String getCatalogName(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCatalogName"); return null; }
    public boolean isAutoIncrement(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isAutoIncrement"); return false; }
    public boolean isCaseSensitive(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCaseSensitive"); return false; }
    public boolean isCurrency(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCurrency"); return false; }
    public boolean isDefinitelyWritable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isDefinitelyWritable"); return false; }
    public boolean isReadOnly(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isReadOnly"); return false; }
    public boolean isSearchable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSearchable"); return false; }
    public boolean isSigned(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSigned"); return false; }
    public boolean isWrapperFor(Class iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public boolean isWritable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWritable"); return false; }
}
