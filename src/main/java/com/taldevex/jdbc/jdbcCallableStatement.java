/*
 * Gives a callable statement that otherwise behaves as the jdbcPreparedStatement it extends. The
 * constructors forward everything to that class, and the static parse strips the JDBC escape
 * braces from a call text. Every CallableStatement method declared here, from the named and
 * positional getters through registerOutParameter, the named setters and wasNull, reports itself
 * through jdbcDatabaseMetaData.methodNotSupported with its own method name. Positional setters
 * such as setInt(1, x) are not overridden here, so they keep the prepared-statement behaviour;
 * only the by-name forms are refused.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.*;

/**
 * A call "{call name(...)}" prepared as the SQL "call name(...)". The engine has no output
 * parameters, so their methods throw 86009.
 */
public class jdbcCallableStatement extends jdbcPreparedStatement implements CallableStatement
{
    /**
     * The sql goes to the superclass untouched; nothing in these constructors calls parse on it.
     */
    public jdbcCallableStatement(jdbcConnection connection, int id, String sql) {
        super(connection, id, sql);
    }

    /**
     * type and concurrency are the ResultSet type and concurrency constants of JDBC, forwarded
     * here without any check.
     */
    public jdbcCallableStatement(jdbcConnection connection, int id, String sql, int type, int concurrency) {
        super(connection, id, sql, type, concurrency);
    }

    /**
     * Adds holdability, in JDBC one of ResultSet.HOLD_CURSORS_OVER_COMMIT or
     * CLOSE_CURSORS_AT_COMMIT, which is also passed straight on.
     */
    public jdbcCallableStatement(jdbcConnection connection, int id, String sql, int type, int concurrency,
                                 int holdability) {
        super(connection, id, sql, type, concurrency, holdability);
    }

    /**
     * Takes the escape braces off a call, so "{call p(?)}" gives "call p(?)". A text without
     * braces is returned as it is; an opening brace without its closing one is error 10001.
     */
    public static String parse(String sql) throws SQLException {
        // The trimmed copy is used only for the tests and the result; a null sql fails here with a
        // NullPointerException.
        String text = sql.trim();
        // The test is made on the trimmed text, yet the untrimmed sql is returned, so "  call p(?)
        // " keeps its spaces.
        if (!text.startsWith("{"))
            return sql;
        // A lone "{" lands here too, since it starts with a brace but does not end with "}"; the
        // exception is built with the original untrimmed sql as its second argument.
        if (!text.endsWith("}"))
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, sql).getSQLException();
        // Only the outer pair of braces is removed and the inside is trimmed again. "{ call p(?)
        // }" gives "call p(?)", "{?= call f(?)}" gives "?= call f(?)", and "{}" gives an empty
        // string; the call keyword is kept and never checked.
        return text.substring(1, text.length() - 1).trim();
    }

    /**
     * Both the by-name and the by-position forms refuse. The null after the call is there only
     * because the compiler needs a return value in case the call comes back.
     */
    public Array getArray(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    public Array getArray(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getArray"); return null; }
    /**
     * All three getBigDecimal forms pass the same name, so the report does not show which overload
     * was used.
     */
    public java.math.BigDecimal getBigDecimal(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    /**
     * The scale argument is never read; this form refuses like the other two.
     */
    public java.math.BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    public java.math.BigDecimal getBigDecimal(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBigDecimal"); return null; }
    /**
     * getBlob is refused by name and by index alike, and null is the fallback return for an object
     * type.
     */
    public Blob getBlob(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    public Blob getBlob(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBlob"); return null; }
    /**
     * A primitive cannot be null, so false is the fallback return; it is not a parameter value.
     */
    public boolean getBoolean(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    public boolean getBoolean(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBoolean"); return false; }
    /**
     * The byte result falls back to 0, because the int constant 0 fits and narrows to byte.
     */
    public byte getByte(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    public byte getByte(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getByte"); return 0; }
    /**
     * The fallback is null, not an empty array, so code that reads length without a check would
     * fail.
     */
    public byte[] getBytes(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBytes"); return null; }
    public byte[] getBytes(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getBytes"); return null; }
    /**
     * No Reader is created; both forms pass the same name, "getCharacterStream".
     */
    public java.io.Reader getCharacterStream(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCharacterStream"); return null; }
    public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getCharacterStream"); return null; }
    /**
     * getClob follows the same pattern as getBlob, returning null after the report.
     */
    public Clob getClob(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    public Clob getClob(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClob"); return null; }
    /**
     * The Calendar is ignored; all four getDate forms, with or without it, are refused alike.
     */
    public Date getDate(String parameterName, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(int parameterIndex, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    public Date getDate(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDate"); return null; }
    /**
     * The int constant 0 widens to 0.0 for the double return.
     */
    public double getDouble(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDouble"); return 0; }
    public double getDouble(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getDouble"); return 0; }
    /**
     * Here 0 widens to 0.0f.
     */
    public float getFloat(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFloat"); return 0; }
    public float getFloat(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getFloat"); return 0; }
    /**
     * Both getInt forms report "getInt" and fall back to 0.
     */
    public int getInt(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getInt"); return 0; }
    public int getInt(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getInt"); return 0; }
    /**
     * The long return falls back to 0L through widening.
     */
    public long getLong(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getLong"); return 0; }
    public long getLong(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getLong"); return 0; }
    /**
     * The national-character stream forms added in JDBC 4 are refused in the same way.
     */
    public java.io.Reader getNCharacterStream(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNCharacterStream"); return null; }
    /**
     * getNClob returns null after the report, like getClob.
     */
    public NClob getNClob(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    public NClob getNClob(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNClob"); return null; }
    /**
     * getNString reports its own name rather than "getString", so the two can be told apart.
     */
    public String getNString(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    public String getNString(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNString"); return null; }
    /**
     * The type argument is never examined; null fits any T, including wrapper types, so no default
     * value is made.
     */
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    /**
     * The type map is not read, so the map a caller passes in has no effect.
     */
    public Object getObject(String parameterName, java.util.Map<String, Class<?>> map) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    /**
     * This is the positional twin of the generic form above, also falling back to null.
     */
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    public Object getObject(int parameterIndex, java.util.Map<String, Class<?>> map) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    /**
     * The plain getObject reports the same name as its three overloads with a map or a Class.
     */
    public Object getObject(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getObject"); return null; }
    /**
     * getRef, getRowId and getSQLXML below follow the same refuse-then-null pattern.
     */
    public Ref getRef(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public Ref getRef(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRef"); return null; }
    public RowId getRowId(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    public RowId getRowId(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getRowId"); return null; }
    /**
     * SQLXML is the java.sql interface reached through the wildcard import.
     */
    public SQLXML getSQLXML(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    public SQLXML getSQLXML(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSQLXML"); return null; }
    /**
     * The short return falls back to 0 through narrowing of a constant, as for getByte.
     */
    public short getShort(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getShort"); return 0; }
    public short getShort(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getShort"); return 0; }
    /**
     * getString refuses even for positional parameters, so no parameter can be read back as text.
     */
    public String getString(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getString"); return null; }
    public String getString(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getString"); return null; }
    /**
     * As with getDate, the Calendar plays no part; all four getTime forms report "getTime".
     */
    public Time getTime(String parameterName, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(int parameterIndex, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    public Time getTime(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTime"); return null; }
    /**
     * All four getTimestamp forms refuse whether or not a Calendar is given.
     */
    public Timestamp getTimestamp(String parameterName, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(int parameterIndex, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    public Timestamp getTimestamp(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getTimestamp"); return null; }
    /**
     * java.net.URL is written out in full, while the java.sql types come from the wildcard import.
     */
    public java.net.URL getURL(String parameterName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    public java.net.URL getURL(int parameterIndex) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getURL"); return null; }
    /**
     * With every registerOutParameter form refused, no parameter can be marked for output, which
     * is why the getters above have no value to give.
     */
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    /**
     * The scale, used in JDBC for DECIMAL and NUMERIC outputs, is not read.
     */
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    /**
     * The positional forms are refused too; unlike the setters, there is no positional fallback
     * for registering outputs.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    /**
     * sqlType is a java.sql.Types constant in JDBC, but here it is never looked at.
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("registerOutParameter"); }
    /**
     * Named setters are refused even though positional setters are not overridden here. The
     * int-length, long-length and no-length overloads all report the same name.
     */
    public void setAsciiStream(String parameterName, java.io.InputStream x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setAsciiStream"); }
    public void setAsciiStream(String parameterName, java.io.InputStream x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setAsciiStream"); }
    public void setAsciiStream(String parameterName, java.io.InputStream x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setAsciiStream"); }
    /**
     * setBigDecimal by name is refused; the positional setBigDecimal is not overridden in this
     * class.
     */
    public void setBigDecimal(String parameterName, java.math.BigDecimal x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBigDecimal"); }
    /**
     * The stream is never handed on, so it stays open and remains the caller's to close.
     */
    public void setBinaryStream(String parameterName, java.io.InputStream x, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBinaryStream"); }
    public void setBinaryStream(String parameterName, java.io.InputStream x, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBinaryStream"); }
    public void setBinaryStream(String parameterName, java.io.InputStream x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBinaryStream"); }
    /**
     * inputStream and length are ignored, so the stream is neither read nor closed here.
     */
    public void setBlob(String parameterName, java.io.InputStream inputStream, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBlob"); }
    public void setBlob(String parameterName, java.io.InputStream inputStream) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBlob"); }
    /**
     * Passing a ready Blob by name is refused as well.
     */
    public void setBlob(String parameterName, Blob x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBlob"); }
    /**
     * setBoolean and setByte by name both report and do nothing else.
     */
    public void setBoolean(String parameterName, boolean x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBoolean"); }
    public void setByte(String parameterName, byte x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setByte"); }
    public void setBytes(String parameterName, byte[] x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setBytes"); }
    /**
     * The Reader is not read and stays the caller's to close, whatever length form is used.
     */
    public void setCharacterStream(String parameterName, java.io.Reader reader, int length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCharacterStream"); }
    public void setCharacterStream(String parameterName, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCharacterStream"); }
    public void setCharacterStream(String parameterName, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setCharacterStream"); }
    /**
     * All three named setClob forms, from a Reader with or without a length or from a Clob, are
     * refused.
     */
    public void setClob(String parameterName, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setClob"); }
    public void setClob(String parameterName, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setClob"); }
    public void setClob(String parameterName, Clob x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setClob"); }
    /**
     * The Calendar is ignored together with the value.
     */
    public void setDate(String parameterName, Date x, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setDate"); }
    public void setDate(String parameterName, Date x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setDate"); }
    /**
     * The named numeric setters, setDouble through setLong, take no action beyond the report.
     */
    public void setDouble(String parameterName, double x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setDouble"); }
    public void setFloat(String parameterName, float x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setFloat"); }
    public void setInt(String parameterName, int x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setInt"); }
    public void setLong(String parameterName, long x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setLong"); }
    /**
     * The national-character stream setters by name are refused like their getters.
     */
    public void setNCharacterStream(String parameterName, java.io.Reader value, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNCharacterStream"); }
    public void setNCharacterStream(String parameterName, java.io.Reader value) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNCharacterStream"); }
    /**
     * The Reader passed to setNClob is neither read nor closed.
     */
    public void setNClob(String parameterName, java.io.Reader reader, long length) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNClob"); }
    public void setNClob(String parameterName, java.io.Reader reader) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNClob"); }
    public void setNClob(String parameterName, NClob value) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNClob"); }
    /**
     * setNString reports its own name rather than "setString".
     */
    public void setNString(String parameterName, String value) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNString"); }
    /**
     * Even SQL NULL cannot be bound by name; sqlType and typeName go unread.
     */
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNull"); }
    public void setNull(String parameterName, int sqlType) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNull"); }
    /**
     * targetSqlType and scale are ignored, along with the value.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setObject"); }
    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setObject"); }
    /**
     * The plain setObject reports the same name as its typed overloads.
     */
    public void setObject(String parameterName, Object x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setObject"); }
    /**
     * setRowId and setSQLXML by name report and do nothing else.
     */
    public void setRowId(String parameterName, RowId x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setRowId"); }
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setSQLXML"); }
    /**
     * setShort and setString by name, like the other named setters, leave every parameter as it
     * was.
     */
    public void setShort(String parameterName, short x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setShort"); }
    public void setString(String parameterName, String x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setString"); }
    /**
     * As with setDate, the Calendar has no effect on the refusal.
     */
    public void setTime(String parameterName, Time x, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTime"); }
    public void setTime(String parameterName, Time x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTime"); }
    /**
     * Both named setTimestamp forms report "setTimestamp" whether or not a Calendar is given.
     */
    public void setTimestamp(String parameterName, Timestamp x, java.util.Calendar cal) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTimestamp"); }
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setTimestamp"); }
    /**
     * setURL by name is refused, and java.net.URL is written out in full.
     */
    public void setURL(String parameterName, java.net.URL val) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setURL"); }
    /**
     * Because no output value is ever read, false is the fallback; the method still reports itself
     * first, like every getter here.
     */
    public boolean wasNull() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("wasNull"); return false; }
}
