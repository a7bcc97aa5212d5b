package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Struct;

/**
 * The base of jdbcConnection: the parts of java.sql.Connection that came after JDBC 3. The engine
 * offers none of them but the liveness check and unwrapping; the others throw 86009.
 */
public abstract class jdbcObject implements Connection
{
    public boolean isValid(int timeout) throws SQLException {
        if (timeout < 0)
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidParameter, "isValid").getSQLException();
        return !isClosed();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (!iface.isInstance(this))
            jdbcDatabaseMetaData.methodNotSupported("unwrap");
        return iface.cast(this);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        throw new SQLClientInfoException(new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "setClientInfo").getMessage(), null, dbexcpConstants.dbexcpMethodNotSupported, null);
    }

    public void setClientInfo(java.util.Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException(new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "setClientInfo").getMessage(), null, dbexcpConstants.dbexcpMethodNotSupported, null);
    }

    public void abort(java.util.concurrent.Executor executor) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("abort"); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("createArrayOf"); return null; }
    public Blob createBlob() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("createBlob"); return null; }
    public Clob createClob() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("createClob"); return null; }
    public NClob createNClob() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("createNClob"); return null; }
    public SQLXML createSQLXML() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("createSQLXML"); return null; }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("createStruct"); return null; }
    public java.util.Properties getClientInfo() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClientInfo"); return null; }
    public String getClientInfo(String name) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getClientInfo"); return null; }
    public int getNetworkTimeout() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getNetworkTimeout"); return 0; }
    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setNetworkTimeout"); }
    public String getSchema() throws SQLException { jdbcDatabaseMetaData.methodNotSupported("getSchema"); return null; }
    public void setSchema(String schema) throws SQLException { jdbcDatabaseMetaData.methodNotSupported("setSchema"); }
}
