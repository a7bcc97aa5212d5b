package com.taldevex.jdbc;

import com.taldevex.api.ColumnInfo;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.ResultColumns;
import com.taldevex.util.utilSQL;

import java.sql.*;

/**
 * The columns of a statement's result (numbered from 1). What the engine does not offer throws 86009.
 */
public class jdbcResultSetMetaData implements ResultSetMetaData
{
    private final ResultColumns select;

    public jdbcResultSetMetaData(ResultColumns select) {
        this.select = select;
    }

    private ColumnInfo column(int i) throws SQLException {
        if (i < 1 || i > getColumnCount())
            throw new dbexcpException(86015, Integer.toString(i)).getSQLException();
        try { return select.getColumn(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public int getColumnCount() throws SQLException {
        try { return select.getColumnCount(); } catch (dbexcpException e) { throw e.getSQLException(); }
    }
    public String getColumnName(int i) throws SQLException { return column(i).getColumnName(); }
    public String getColumnLabel(int i) throws SQLException { return column(i).getColumnName(); }
    public String getTableName(int i) throws SQLException { return column(i).getTableName(); }
    public String getSchemaName(int i) { return ""; }
    public int getPrecision(int i) throws SQLException { return column(i).getPrecision(); }
    public int getScale(int i) throws SQLException { return column(i).getScale(); }
    public int isNullable(int i) throws SQLException { return column(i).getNullable(); }
    public String getColumnTypeName(int i) throws SQLException { return utilSQL.getTypeName(column(i).getType()); }
    public String getColumnClassName(int i) throws SQLException { return utilSQL.getTypeClassName(column(i).getType()); }

    public int getColumnType(int i) throws SQLException {
        int type = column(i).getType();
        return (type == 30) ? Types.BLOB : (type == 40) ? Types.CLOB : type;
    }

    public int getColumnDisplaySize(int i) throws SQLException {
        return utilSQL.columnDisplaySize(column(i).getType(), column(i).getPrecision(), null);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("unwrap"); return null; }
    public String getCatalogName(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCatalogName"); return null; }
    public boolean isAutoIncrement(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isAutoIncrement"); return false; }
    public boolean isCaseSensitive(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCaseSensitive"); return false; }
    public boolean isCurrency(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCurrency"); return false; }
    public boolean isDefinitelyWritable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isDefinitelyWritable"); return false; }
    public boolean isReadOnly(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isReadOnly"); return false; }
    public boolean isSearchable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSearchable"); return false; }
    public boolean isSigned(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSigned"); return false; }
    public boolean isWrapperFor(Class p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public boolean isWritable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWritable"); return false; }
}
