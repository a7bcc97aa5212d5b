package com.taldevex.jdbc;

import com.taldevex.api.RowValues;
import com.taldevex.api.Session;
import com.taldevex.dbexcp.dbexcpConstants;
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
            throw new dbexcpException(dbexcpConstants.dbexcpStatementClosed).getSQLException();
        if (!onRow)
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidatedResultSet).getSQLException();
        return row;
    }

    public boolean next() throws SQLException {
        if (closed)
            throw new dbexcpException(dbexcpConstants.dbexcpStatementClosed).getSQLException();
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
        throw new dbexcpException(dbexcpConstants.dbexcpColumnNotExists, name).getSQLException();
    }

    public String getString(int columnIndex) throws SQLException {
        try { return current().getString(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public int getInt(int columnIndex) throws SQLException {
        try { return current().getInt(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public long getLong(int columnIndex) throws SQLException {
        try { return current().getLong(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public short getShort(int columnIndex) throws SQLException {
        try { return current().getShort(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    /** A number of a DECIMAL or NUMERIC column has the column's scale. */
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        BigDecimal d;
        try { d = current().getBigDecimal(columnIndex - 1, 0); } catch (dbexcpException e) { throw e.getSQLException(); }
        ResultSetMetaData columns = getMetaData();
        if (d != null && (columns.getColumnType(columnIndex) == Types.NUMERIC || columns.getColumnType(columnIndex) == Types.DECIMAL)
            && d.scale() < columns.getScale(columnIndex))
            d = d.setScale(columns.getScale(columnIndex));
        return d;
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal d = getBigDecimal(columnIndex);
        return (d == null) ? null : d.setScale(scale, BigDecimal.ROUND_DOWN);
    }

    private java.util.Date date(int i, int type) throws SQLException {
        try { return current().getDate(i - 1, type); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public Date getDate(int columnIndex) throws SQLException {
        java.util.Date d = date(columnIndex, Types.DATE);
        return (d == null || d instanceof Date) ? (Date) d : Date.valueOf(new Timestamp(d.getTime()).toLocalDateTime().toLocalDate());
    }

    public Time getTime(int columnIndex) throws SQLException {
        java.util.Date d = date(columnIndex, Types.TIME);
        return (d == null || d instanceof Time) ? (Time) d : Time.valueOf(new Timestamp(d.getTime()).toLocalDateTime().toLocalTime());
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        java.util.Date d = date(columnIndex, Types.TIMESTAMP);
        return (d == null || d instanceof Timestamp) ? (Timestamp) d : new Timestamp(d.getTime());
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        try { return current().getStream(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    /** The bytes getBinaryStream reads; null for NULL. */
    public byte[] getBytes(int columnIndex) throws SQLException {
        InputStream in = getBinaryStream(columnIndex);
        try {
            return (in == null) ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString()).getSQLException();
        }
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        try {
            InputStream in = current().getStreamWithEncoding(columnIndex - 1, "UTF8");
            return (in == null) ? null : new InputStreamReader(in, "UTF8");
        } catch (dbexcpException e) {
            throw e.getSQLException();
        } catch (UnsupportedEncodingException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpUnsupportedEncodingException, "UTF8").getSQLException();
        }
    }

    public Object getObject(int columnIndex) throws SQLException {
        switch (getMetaData().getColumnType(columnIndex)) {
        case Types.DATE: return getDate(columnIndex);
        case Types.TIME: return getTime(columnIndex);
        case Types.TIMESTAMP: return getTimestamp(columnIndex);
        case Types.BLOB: return getBinaryStream(columnIndex);
        case Types.CLOB: return getCharacterStream(columnIndex);
        case Types.NUMERIC: case Types.DECIMAL: return getBigDecimal(columnIndex);
        case Types.INTEGER: case Types.SMALLINT: { int v = getInt(columnIndex); return wasNull() ? null : Integer.valueOf(v); }
        case 9: { long v = getLong(columnIndex); return wasNull() ? null : Long.valueOf(v); }
        default: return getString(columnIndex);
        }
    }

    public float getFloat(int columnIndex) throws SQLException {
        try { return current().getFloat(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public double getDouble(int columnIndex) throws SQLException {
        try { return current().getDouble(columnIndex - 1); } catch (dbexcpException e) { throw e.getSQLException(); }
    }

    public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
    public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
    public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
    public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
    public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
    public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
    public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
    public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
    public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }
    public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    /** The statement behind the rows, as the interface asked for (a sync command); 86009 otherwise. */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (!iface.isInstance(session.getStatement()))
            jdbcDatabaseMetaData.methodNotSupported("unwrap");
        return iface.cast(session.getStatement());
    }
    public Array getArray(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public Array getArray(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public Blob getBlob(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public Blob getBlob(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public Clob getClob(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Clob getClob(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public NClob getNClob(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public NClob getNClob(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public Object getObject(String columnLabel, java.util.Map map) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(int columnIndex, java.util.Map map) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Ref getRef(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public Ref getRef(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public RowId getRowId(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public RowId getRowId(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public String getCursorName() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCursorName"); return null; }
    public String getNString(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public String getNString(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public boolean absolute(int row) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("absolute"); return false; }
    public boolean first() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("first"); return false; }
    public boolean getBoolean(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public boolean getBoolean(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public boolean isAfterLast() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isAfterLast"); return false; }
    public boolean isBeforeFirst() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isBeforeFirst"); return false; }
    public boolean isFirst() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isFirst"); return false; }
    public boolean isLast() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isLast"); return false; }
    public boolean isWrapperFor(Class iface) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("isWrapperFor"); return false; }
    public boolean last() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("last"); return false; }
    public boolean previous() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("previous"); return false; }
    public boolean relative(int rows) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("relative"); return false; }
    public boolean rowDeleted() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("rowDeleted"); return false; }
    public boolean rowInserted() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("rowInserted"); return false; }
    public boolean rowUpdated() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("rowUpdated"); return false; }
    public byte getByte(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public byte getByte(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public int getFetchDirection() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFetchDirection"); return 0; }
    public int getFetchSize() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFetchSize"); return 0; }
    public int getHoldability() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getHoldability"); return 0; }
    public int getRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRow"); return 0; }
    public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getAsciiStream"); return null; }
    public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getAsciiStream"); return null; }
    public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getUnicodeStream"); return null; }
    public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getUnicodeStream"); return null; }
    public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    public java.net.URL getURL(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public java.net.URL getURL(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public void afterLast() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("afterLast"); }
    public void beforeFirst() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("beforeFirst"); }
    public void cancelRowUpdates() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("cancelRowUpdates"); }
    public void deleteRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("deleteRow"); }
    public void insertRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("insertRow"); }
    public void moveToCurrentRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("moveToCurrentRow"); }
    public void moveToInsertRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("moveToInsertRow"); }
    public void refreshRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("refreshRow"); }
    public void setFetchDirection(int direction) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFetchDirection"); }
    public void setFetchSize(int rows) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFetchSize"); }
    public void updateArray(String columnLabel, Array x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateArray"); }
    public void updateArray(int columnIndex, Array x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateArray"); }
    public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateAsciiStream"); }
    public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBigDecimal"); }
    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBigDecimal"); }
    public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBinaryStream"); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBlob"); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBoolean"); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBoolean"); }
    public void updateByte(String columnLabel, byte x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateByte"); }
    public void updateByte(int columnIndex, byte x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateByte"); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBytes"); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateBytes"); }
    public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateCharacterStream"); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateClob"); }
    public void updateDate(String columnLabel, Date x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDate"); }
    public void updateDate(int columnIndex, Date x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDate"); }
    public void updateDouble(String columnLabel, double x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDouble"); }
    public void updateDouble(int columnIndex, double x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateDouble"); }
    public void updateFloat(String columnLabel, float x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateFloat"); }
    public void updateFloat(int columnIndex, float x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateFloat"); }
    public void updateInt(String columnLabel, int x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateInt"); }
    public void updateInt(int columnIndex, int x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateInt"); }
    public void updateLong(String columnLabel, long x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateLong"); }
    public void updateLong(int columnIndex, long x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateLong"); }
    public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNCharacterStream"); }
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNClob"); }
    public void updateNString(String columnLabel, String nString) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNString"); }
    public void updateNString(int columnIndex, String nString) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNString"); }
    public void updateNull(String columnLabel) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNull"); }
    public void updateNull(int columnIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateNull"); }
    public void updateObject(String columnLabel, Object x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateObject(int columnIndex, Object x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateObject"); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRef"); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRef"); }
    public void updateRow() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRow"); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRowId"); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateRowId"); }
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateSQLXML"); }
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateSQLXML"); }
    public void updateShort(String columnLabel, short x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateShort"); }
    public void updateShort(int columnIndex, short x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateShort"); }
    public void updateString(String columnLabel, String x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateString"); }
    public void updateString(int columnIndex, String x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateString"); }
    public void updateTime(String columnLabel, Time x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTime"); }
    public void updateTime(int columnIndex, Time x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTime"); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTimestamp"); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("updateTimestamp"); }
}
