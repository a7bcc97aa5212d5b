/*
 * Keeps column descriptions for a sync row set in a Vector of five-slot arrays, one array per
 * column. The setters fill the arrays and the getters read them back. Every setter and getter
 * except getColumnCount goes through fields. fields rejects numbers below 1 and pads the Vector
 * with default entries up to the requested column, so columns may be set in any order. The
 * remaining JDBC methods are refused through jdbcDatabaseMetaData.methodNotSupported.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The columns of a sync row set (numbered from 1): name, JDBC type and its name, precision and
 * scale. Setting a column past the last adds columns. It travels with the row set, serialized.
 * What it does not know throws 86009.
 */
public class jdbcRowSetMetaData implements jdbc20IRowSetMetaData, Serializable {
    /**
     * Fixed, so that a serialized copy can still be read after the class is recompiled, as long as
     * its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each entry is {name, type, type name, precision, scale}: Strings at slots 0 and 2, Integers
     * at slots 1, 3 and 4. The getters' casts depend on this layout. Only Strings, Integers and
     * Object[] arrays are stored, which keeps the metadata serializable along with the row set.
     */
    private final Vector<Object[]> columns = new Vector<Object[]>();

    /** The column's fields: name, type, type name, precision, scale. */
    private Object[] fields(int column) throws SQLException {
        // Numbers from 1 upward are accepted; 0 or a negative number throws column-not-exists with
        // the number as text.
        if (column < 1)
            throw new com.taldevex.dbexcp.dbexcpException(dbexcpConstants.dbexcpColumnNotExists, Integer.toString(column)).getSQLException();
        // Padding example: with 1 column, setPrecision(3, 10) adds entries for columns 2 and 3,
        // each with an empty name and type name and zero type, precision and scale, and then sets
        // column 3's precision. getColumnCount becomes 3. Reads pad the same way, so
        // getColumnName(5) on 3 columns leaves 5 columns and answers the empty name.
        while (columns.size() < column)
            columns.addElement(new Object[] {"", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0)});
        // Returns the stored array itself, so writes into it by the setters change the kept
        // column.
        return columns.elementAt(column - 1);
    }

    public void setColumnName(int column, String name) throws SQLException { fields(column)[0] = name; }
    /**
     * Stored boxed, so that the getter's Integer cast holds.
     */
    public void setColumnType(int column, int type) throws SQLException { fields(column)[1] = Integer.valueOf(type); }
    public void setColumnTypeName(int column, String name) throws SQLException { fields(column)[2] = name; }
    public void setPrecision(int column, int precision) throws SQLException { fields(column)[3] = Integer.valueOf(precision); }
    public void setScale(int column, int scale) throws SQLException { fields(column)[4] = Integer.valueOf(scale); }

    /**
     * Does not pad; it counts the columns up to the highest number set or read so far.
     */
    public int getColumnCount() { return columns.size(); }
    public String getColumnName(int column) throws SQLException { return (String) fields(column)[0]; }
    /**
     * Reads the same slot as getColumnName: the label is the name.
     */
    public String getColumnLabel(int column) throws SQLException { return (String) fields(column)[0]; }
    public int getColumnType(int column) throws SQLException { return ((Integer) fields(column)[1]).intValue(); }
    public String getColumnTypeName(int column) throws SQLException { return (String) fields(column)[2]; }
    public int getPrecision(int column) throws SQLException { return ((Integer) fields(column)[3]).intValue(); }
    public int getScale(int column) throws SQLException { return ((Integer) fields(column)[4]).intValue(); }

    /**
     * Each passes its own method name to jdbcDatabaseMetaData.methodNotSupported; the literal
     * after the call is what the method would return if that call returned normally.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("unwrap"); return null; }
    public boolean isWrapperFor(Class iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public String getCatalogName(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCatalogName"); return null; }
    public String getSchemaName(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSchemaName"); return null; }
    public String getTableName(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTableName"); return null; }
    public String getColumnClassName(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getColumnClassName"); return null; }
    public int getColumnDisplaySize(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getColumnDisplaySize"); return 0; }
    public int isNullable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isNullable"); return 0; }
    public boolean isAutoIncrement(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isAutoIncrement"); return false; }
    public boolean isCaseSensitive(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCaseSensitive"); return false; }
    public boolean isCurrency(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isCurrency"); return false; }
    public boolean isDefinitelyWritable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isDefinitelyWritable"); return false; }
    public boolean isReadOnly(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isReadOnly"); return false; }
    public boolean isSearchable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSearchable"); return false; }
    public boolean isSigned(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isSigned"); return false; }
    public boolean isWritable(int column) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWritable"); return false; }
}
