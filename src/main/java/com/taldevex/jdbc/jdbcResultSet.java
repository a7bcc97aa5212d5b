package com.taldevex.jdbc;

import com.taldevex.api.RowValues;
import com.taldevex.api.Session;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.ResultColumns;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.*;

/**
 * The rows of a query, read forward one at a time; each row's values are read through an
 * api.RowValues (columns from 1 here, from 0 there). What the engine does not offer throws 86009.
 */
public class jdbcResultSet implements ResultSet
{
    private final jdbcStatement statement;
    private final Session session;
    private final RowValues row;
    private boolean closed;
    private boolean onRow;

    public jdbcResultSet(jdbcStatement statement, Session session) throws dbexcpException {
        this.statement = statement;
        this.session = session;
        this.row = new RowValues(session);
    }

    /** 86005 once closed, 86018 before the first row or after the last. */
    private RowValues current() throws SQLException {
        if (closed)
            throw new dbexcpException(86005).getSQLException();
        if (!onRow)
            throw new dbexcpException(86018).getSQLException();
        return row;
    }

    public boolean next() throws SQLException {
        if (closed)
            throw new dbexcpException(86005).getSQLException();
        try {
            onRow = session.next(row);
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
        return onRow;
    }

    public void close() {
        closed = true;
        onRow = false;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean wasNull() throws SQLException {
        return current().wasNull();
    }

    public Statement getStatement() {
        return statement;
    }

    public int getType() {
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    public int getConcurrency() {
        return ResultSet.CONCUR_READ_ONLY;
    }

    public SQLWarning getWarnings() {
        return null;
    }

    public void clearWarnings() {
    }

    public ResultSetMetaData getMetaData() {
        return new jdbcResultSetMetaData((ResultColumns) session.getStatement());
    }

    /** The 1-based number of the column of that name (case ignored); 86015 if none. */
    public int findColumn(String name) throws SQLException {
        ResultSetMetaData columns = getMetaData();
        for (int i = 1; i <= columns.getColumnCount(); i++)
            if (columns.getColumnName(i).equalsIgnoreCase(name))
                return i;
        throw new dbexcpException(86015, name).getSQLException();
    }

    public String getString(int i) throws SQLException {
        try { return current().getString(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public int getInt(int i) throws SQLException {
        try { return current().getInt(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public long getLong(int i) throws SQLException {
        try { return current().getLong(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public short getShort(int i) throws SQLException {
        try { return current().getShort(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    /** A number of a DECIMAL or NUMERIC column has the column's scale. */
    public BigDecimal getBigDecimal(int i) throws SQLException {
        BigDecimal d;
        try { d = current().getBigDecimal(i - 1, 0); } catch (dbexcpException e) { throw e.getSQLException(); }
        ResultSetMetaData c = getMetaData();
        if (d != null && (c.getColumnType(i) == 2 || c.getColumnType(i) == 3) && d.scale() < c.getScale(i))
            d = d.setScale(c.getScale(i));
        return d;
    }

    public BigDecimal getBigDecimal(int i, int scale) throws SQLException {
        BigDecimal d = getBigDecimal(i);
        return (d == null) ? null : d.setScale(scale, BigDecimal.ROUND_DOWN);
    }

    private java.util.Date date(int i, int type) throws SQLException {
        try { return current().getDate(i - 1, type); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public Date getDate(int i) throws SQLException {
        java.util.Date d = date(i, 91);
        return (d == null || d instanceof Date) ? (Date) d : Date.valueOf(new Timestamp(d.getTime()).toLocalDateTime().toLocalDate());
    }

    public Time getTime(int i) throws SQLException {
        java.util.Date d = date(i, 92);
        return (d == null || d instanceof Time) ? (Time) d : Time.valueOf(new Timestamp(d.getTime()).toLocalDateTime().toLocalTime());
    }

    public Timestamp getTimestamp(int i) throws SQLException {
        java.util.Date d = date(i, 93);
        return (d == null || d instanceof Timestamp) ? (Timestamp) d : new Timestamp(d.getTime());
    }

    public InputStream getBinaryStream(int i) throws SQLException {
        try { return current().getStream(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    /** The bytes getBinaryStream reads; null for NULL. */
    public byte[] getBytes(int i) throws SQLException {
        InputStream in = getBinaryStream(i);
        try {
            return (in == null) ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new dbexcpException(82001, e.toString()).getSQLException();
        }
    }

    public Reader getCharacterStream(int i) throws SQLException {
        try {
            InputStream in = current().getStreamWithEncoding(i - 1, "UTF8");
            return (in == null) ? null : new InputStreamReader(in, "UTF8");
        } catch (dbexcpException e) {
            throw e.getSQLException();
        } catch (UnsupportedEncodingException e) {
            throw new dbexcpException(75001, "UTF8").getSQLException();
        }
    }

    public Object getObject(int i) throws SQLException {
        switch (getMetaData().getColumnType(i)) {
        case 91: return getDate(i);
        case 92: return getTime(i);
        case 93: return getTimestamp(i);
        case Types.BLOB: return getBinaryStream(i);
        case Types.CLOB: return getCharacterStream(i);
        case 2: case 3: return getBigDecimal(i);
        case 4: case 5: { int v = getInt(i); return wasNull() ? null : Integer.valueOf(v); }
        case 9: { long v = getLong(i); return wasNull() ? null : Long.valueOf(v); }
        default: return getString(i);
        }
    }

    public float getFloat(int i) throws SQLException {
        try { return current().getFloat(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public double getDouble(int i) throws SQLException {
        try { return current().getDouble(i - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public String getString(String c) throws SQLException { return getString(findColumn(c)); }
    public short getShort(String c) throws SQLException { return getShort(findColumn(c)); }
    public float getFloat(String c) throws SQLException { return getFloat(findColumn(c)); }
    public double getDouble(String c) throws SQLException { return getDouble(findColumn(c)); }
    public Object getObject(String c) throws SQLException { return getObject(findColumn(c)); }
    public int getInt(String c) throws SQLException { return getInt(findColumn(c)); }
    public long getLong(String c) throws SQLException { return getLong(findColumn(c)); }
    public BigDecimal getBigDecimal(String c) throws SQLException { return getBigDecimal(findColumn(c)); }
    public Date getDate(String c) throws SQLException { return getDate(findColumn(c)); }
    public Time getTime(String c) throws SQLException { return getTime(findColumn(c)); }
    public Timestamp getTimestamp(String c) throws SQLException { return getTimestamp(findColumn(c)); }
    public InputStream getBinaryStream(String c) throws SQLException { return getBinaryStream(findColumn(c)); }
    public byte[] getBytes(String c) throws SQLException { return getBytes(findColumn(c)); }
    public Reader getCharacterStream(String c) throws SQLException { return getCharacterStream(findColumn(c)); }

    public <T> T getObject(String p0, Class<T> p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public <T> T getObject(int p0, Class<T> p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    /** The statement behind the rows, as the interface asked for (a sync command); 86009 otherwise. */
    public <T> T unwrap(Class<T> p0) throws SQLException {
        if (!p0.isInstance(session.getStatement()))
            jdbcDatabaseMetaData.methodNotSupported("unwrap");
        return p0.cast(session.getStatement());
    }
    public Array getArray(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public Array getArray(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public Blob getBlob(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public Blob getBlob(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public Clob getClob(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Clob getClob(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Date getDate(String p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(int p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public NClob getNClob(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public NClob getNClob(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public Object getObject(String p0, java.util.Map p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(int p0, java.util.Map p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Ref getRef(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public Ref getRef(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public RowId getRowId(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public RowId getRowId(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public SQLXML getSQLXML(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public SQLXML getSQLXML(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public String getCursorName() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCursorName"); return null; }
    public String getNString(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public String getNString(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public Time getTime(String p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(int p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Timestamp getTimestamp(String p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(int p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public boolean absolute(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("absolute"); return false; }
    public boolean first() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("first"); return false; }
    public boolean getBoolean(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public boolean getBoolean(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public boolean isAfterLast() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isAfterLast"); return false; }
    public boolean isBeforeFirst() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isBeforeFirst"); return false; }
    public boolean isFirst() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isFirst"); return false; }
    public boolean isLast() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isLast"); return false; }
    public boolean isWrapperFor(Class p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public boolean last() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("last"); return false; }
    public boolean previous() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("previous"); return false; }
    public boolean relative(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("relative"); return false; }
    public boolean rowDeleted() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("rowDeleted"); return false; }
    public boolean rowInserted() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("rowInserted"); return false; }
    public boolean rowUpdated() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("rowUpdated"); return false; }
    public byte getByte(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public byte getByte(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public int getFetchDirection() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFetchDirection"); return 0; }
    public int getFetchSize() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFetchSize"); return 0; }
    public int getHoldability() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getHoldability"); return 0; }
    public int getRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRow"); return 0; }
    public java.io.InputStream getAsciiStream(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getAsciiStream"); return null; }
    public java.io.InputStream getAsciiStream(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getAsciiStream"); return null; }
    public java.io.InputStream getUnicodeStream(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getUnicodeStream"); return null; }
    public java.io.InputStream getUnicodeStream(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getUnicodeStream"); return null; }
    public java.io.Reader getNCharacterStream(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public java.io.Reader getNCharacterStream(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public java.math.BigDecimal getBigDecimal(String p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    public java.net.URL getURL(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public java.net.URL getURL(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public void afterLast() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("afterLast"); }
    public void beforeFirst() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("beforeFirst"); }
    public void cancelRowUpdates() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("cancelRowUpdates"); }
    public void deleteRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("deleteRow"); }
    public void insertRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("insertRow"); }
    public void moveToCurrentRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("moveToCurrentRow"); }
    public void moveToInsertRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("moveToInsertRow"); }
    public void refreshRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("refreshRow"); }
    public void setFetchDirection(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFetchDirection"); }
    public void setFetchSize(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFetchSize"); }
    public void updateArray(String p0, Array p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateArray"); }
    public void updateArray(int p0, Array p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateArray"); }
    public void updateAsciiStream(String p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(String p0, java.io.InputStream p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(int p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateBigDecimal(String p0, java.math.BigDecimal p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBigDecimal"); }
    public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBigDecimal"); }
    public void updateBinaryStream(String p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(String p0, java.io.InputStream p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(int p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBlob(String p0, Blob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(String p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(String p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(int p0, Blob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(int p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(int p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBoolean(String p0, boolean p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBoolean"); }
    public void updateBoolean(int p0, boolean p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBoolean"); }
    public void updateByte(String p0, byte p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateByte"); }
    public void updateByte(int p0, byte p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateByte"); }
    public void updateBytes(String p0, byte[] p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBytes"); }
    public void updateBytes(int p0, byte[] p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBytes"); }
    public void updateCharacterStream(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(String p0, java.io.Reader p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(int p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateClob(String p0, Clob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(int p0, Clob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(int p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(int p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateDate(String p0, Date p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDate"); }
    public void updateDate(int p0, Date p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDate"); }
    public void updateDouble(String p0, double p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDouble"); }
    public void updateDouble(int p0, double p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDouble"); }
    public void updateFloat(String p0, float p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateFloat"); }
    public void updateFloat(int p0, float p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateFloat"); }
    public void updateInt(String p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateInt"); }
    public void updateInt(int p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateInt"); }
    public void updateLong(String p0, long p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateLong"); }
    public void updateLong(int p0, long p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateLong"); }
    public void updateNCharacterStream(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNCharacterStream(int p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNClob(String p0, NClob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(int p0, NClob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(int p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(int p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNString(String p0, String p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNString"); }
    public void updateNString(int p0, String p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNString"); }
    public void updateNull(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNull"); }
    public void updateNull(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNull"); }
    public void updateObject(String p0, Object p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateObject(String p0, Object p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateObject(int p0, Object p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateObject(int p0, Object p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateRef(String p0, Ref p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRef"); }
    public void updateRef(int p0, Ref p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRef"); }
    public void updateRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRow"); }
    public void updateRowId(String p0, RowId p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRowId"); }
    public void updateRowId(int p0, RowId p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRowId"); }
    public void updateSQLXML(String p0, SQLXML p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateSQLXML"); }
    public void updateSQLXML(int p0, SQLXML p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateSQLXML"); }
    public void updateShort(String p0, short p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateShort"); }
    public void updateShort(int p0, short p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateShort"); }
    public void updateString(String p0, String p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateString"); }
    public void updateString(int p0, String p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateString"); }
    public void updateTime(String p0, Time p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTime"); }
    public void updateTime(int p0, Time p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTime"); }
    public void updateTimestamp(String p0, Timestamp p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTimestamp"); }
    public void updateTimestamp(int p0, Timestamp p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTimestamp"); }
}
