package com.taldevex.jdbc;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The columns of a sync row set (numbered from 1): name, JDBC type and its name, precision and
 * scale. Setting a column past the last adds columns. It travels with the row set, serialized.
 * What it does not know throws 86009.
 */
public class jdbcRowSetMetaData implements jdbc20IRowSetMetaData, Serializable {
    private static final long serialVersionUID = 1L;

    private final Vector<Object[]> columns = new Vector<Object[]>();

    /** Column i's fields: name, type, type name, precision, scale. */
    private Object[] column(int i) throws SQLException {
        if (i < 1)
            throw new com.taldevex.dbexcp.dbexcpException(86015, Integer.toString(i)).getSQLException();
        while (columns.size() < i)
            columns.addElement(new Object[] {"", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0)});
        return columns.elementAt(i - 1);
    }

    public void setColumnName(int i, String name) throws SQLException { column(i)[0] = name; }
    public void setColumnType(int i, int type) throws SQLException { column(i)[1] = Integer.valueOf(type); }
    public void setColumnTypeName(int i, String name) throws SQLException { column(i)[2] = name; }
    public void setPrecision(int i, int precision) throws SQLException { column(i)[3] = Integer.valueOf(precision); }
    public void setScale(int i, int scale) throws SQLException { column(i)[4] = Integer.valueOf(scale); }

    public int getColumnCount() { return columns.size(); }
    public String getColumnName(int i) throws SQLException { return (String) column(i)[0]; }
    public String getColumnLabel(int i) throws SQLException { return (String) column(i)[0]; }
    public int getColumnType(int i) throws SQLException { return ((Integer) column(i)[1]).intValue(); }
    public String getColumnTypeName(int i) throws SQLException { return (String) column(i)[2]; }
    public int getPrecision(int i) throws SQLException { return ((Integer) column(i)[3]).intValue(); }
    public int getScale(int i) throws SQLException { return ((Integer) column(i)[4]).intValue(); }

    public <T> T unwrap(Class<T> p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("unwrap"); return null; }
    public boolean isWrapperFor(Class p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public String getCatalogName(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCatalogName"); return null; }
    public String getSchemaName(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSchemaName"); return null; }
    public String getTableName(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTableName"); return null; }
    public String getColumnClassName(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getColumnClassName"); return null; }
    public int getColumnDisplaySize(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getColumnDisplaySize"); return 0; }
    public int isNullable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isNullable"); return 0; }
    public boolean isAutoIncrement(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isAutoIncrement"); return false; }
    public boolean isCaseSensitive(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCaseSensitive"); return false; }
    public boolean isCurrency(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCurrency"); return false; }
    public boolean isDefinitelyWritable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isDefinitelyWritable"); return false; }
    public boolean isReadOnly(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isReadOnly"); return false; }
    public boolean isSearchable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSearchable"); return false; }
    public boolean isSigned(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSigned"); return false; }
    public boolean isWritable(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWritable"); return false; }
}
