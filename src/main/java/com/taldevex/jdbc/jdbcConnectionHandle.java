package com.taldevex.jdbc;

/**
 * The handle a pool gives out for a jdbcConnection, set through setConnectionHandle.
 */
public class jdbcConnectionHandle
{
}
