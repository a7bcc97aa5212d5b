package com.taldevex.jdbc;

/**
 * The callable statement of the JDBC 3.0 generation, made while jdbcUniversalDriver.m_isJDBC30
 * is set.
 */
public class jdbcCallableStatement30 extends jdbcCallableStatement
{
    public jdbcCallableStatement30(jdbcConnection connection, int id, String sql) {
        super(connection, id, sql);
    }
}
