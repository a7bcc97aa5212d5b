package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.*;

/**
 * A call "{call name(...)}" prepared as the SQL "call name(...)". The engine has no output
 * parameters yet, so their methods throw 86009.
 */
public class jdbcCallableStatement extends jdbcPreparedStatement implements CallableStatement
{
    public jdbcCallableStatement(jdbcConnection connection, int id, String sql) {
        super(connection, id, sql);
    }

    public jdbcCallableStatement(jdbcConnection connection, int id, String sql, int type, int concurrency) {
        super(connection, id, sql, type, concurrency);
    }

    public jdbcCallableStatement(jdbcConnection connection, int id, String sql, int type, int concurrency,
                                 int holdability) {
        super(connection, id, sql, type, concurrency, holdability);
    }

    /**
     * Takes the escape braces off a call, so "{call p(?)}" gives "call p(?)". A text without
     * braces is returned as it is; an opening brace without its closing one is error 10001.
     */
    public static String parse(String sql) throws SQLException {
        String text = sql.trim();
        if (!text.startsWith("{"))
            return sql;
        if (!text.endsWith("}"))
            throw new dbexcpException(10001, sql).getSQLException();
        return text.substring(1, text.length() - 1).trim();
    }

    public Array getArray(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public Array getArray(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public java.math.BigDecimal getBigDecimal(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    public java.math.BigDecimal getBigDecimal(int p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    public java.math.BigDecimal getBigDecimal(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    public Blob getBlob(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public Blob getBlob(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public boolean getBoolean(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public boolean getBoolean(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public byte getByte(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public byte getByte(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public byte[] getBytes(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBytes"); return null; }
    public byte[] getBytes(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBytes"); return null; }
    public java.io.Reader getCharacterStream(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCharacterStream"); return null; }
    public java.io.Reader getCharacterStream(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCharacterStream"); return null; }
    public Clob getClob(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Clob getClob(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Date getDate(String p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(int p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public double getDouble(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDouble"); return 0; }
    public double getDouble(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDouble"); return 0; }
    public float getFloat(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFloat"); return 0; }
    public float getFloat(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFloat"); return 0; }
    public int getInt(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getInt"); return 0; }
    public int getInt(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getInt"); return 0; }
    public long getLong(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getLong"); return 0; }
    public long getLong(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getLong"); return 0; }
    public java.io.Reader getNCharacterStream(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public java.io.Reader getNCharacterStream(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public NClob getNClob(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public NClob getNClob(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public String getNString(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public String getNString(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public <T> T getObject(String p0, Class<T> p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public <T> T getObject(int p0, Class<T> p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(int p0, java.util.Map<String, Class<?>> p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Ref getRef(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public Ref getRef(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public RowId getRowId(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public RowId getRowId(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public SQLXML getSQLXML(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public SQLXML getSQLXML(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public short getShort(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getShort"); return 0; }
    public short getShort(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getShort"); return 0; }
    public String getString(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getString"); return null; }
    public String getString(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getString"); return null; }
    public Time getTime(String p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(int p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Timestamp getTimestamp(String p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(int p0, java.util.Calendar p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public java.net.URL getURL(String p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public java.net.URL getURL(int p0) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public void registerOutParameter(String p0, int p1, String p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(String p0, int p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(String p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(int p0, int p1, String p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(int p0, int p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(int p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void setAsciiStream(String p0, java.io.InputStream p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setAsciiStream"); }
    public void setAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setAsciiStream"); }
    public void setAsciiStream(String p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setAsciiStream"); }
    public void setBigDecimal(String p0, java.math.BigDecimal p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBigDecimal"); }
    public void setBinaryStream(String p0, java.io.InputStream p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBinaryStream"); }
    public void setBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBinaryStream"); }
    public void setBinaryStream(String p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBinaryStream"); }
    public void setBlob(String p0, java.io.InputStream p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBlob"); }
    public void setBlob(String p0, java.io.InputStream p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBlob"); }
    public void setBlob(String p0, Blob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBlob"); }
    public void setBoolean(String p0, boolean p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBoolean"); }
    public void setByte(String p0, byte p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setByte"); }
    public void setBytes(String p0, byte[] p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBytes"); }
    public void setCharacterStream(String p0, java.io.Reader p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCharacterStream"); }
    public void setCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCharacterStream"); }
    public void setCharacterStream(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCharacterStream"); }
    public void setClob(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setClob"); }
    public void setClob(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setClob"); }
    public void setClob(String p0, Clob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setClob"); }
    public void setDate(String p0, Date p1, java.util.Calendar p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setDate"); }
    public void setDate(String p0, Date p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setDate"); }
    public void setDouble(String p0, double p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setDouble"); }
    public void setFloat(String p0, float p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFloat"); }
    public void setInt(String p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setInt"); }
    public void setLong(String p0, long p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setLong"); }
    public void setNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNCharacterStream"); }
    public void setNCharacterStream(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNCharacterStream"); }
    public void setNClob(String p0, java.io.Reader p1, long p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNClob"); }
    public void setNClob(String p0, java.io.Reader p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNClob"); }
    public void setNClob(String p0, NClob p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNClob"); }
    public void setNString(String p0, String p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNString"); }
    public void setNull(String p0, int p1, String p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNull"); }
    public void setNull(String p0, int p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNull"); }
    public void setObject(String p0, Object p1, int p2, int p3) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setObject"); }
    public void setObject(String p0, Object p1, int p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setObject"); }
    public void setObject(String p0, Object p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setObject"); }
    public void setRowId(String p0, RowId p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setRowId"); }
    public void setSQLXML(String p0, SQLXML p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setSQLXML"); }
    public void setShort(String p0, short p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setShort"); }
    public void setString(String p0, String p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setString"); }
    public void setTime(String p0, Time p1, java.util.Calendar p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTime"); }
    public void setTime(String p0, Time p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTime"); }
    public void setTimestamp(String p0, Timestamp p1, java.util.Calendar p2) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTimestamp"); }
    public void setTimestamp(String p0, Timestamp p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTimestamp"); }
    public void setURL(String p0, java.net.URL p1) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setURL"); }
    public boolean wasNull() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("wasNull"); return false; }
}
