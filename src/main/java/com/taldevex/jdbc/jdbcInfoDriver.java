package com.taldevex.jdbc;

/**
 * Marks this driver, as a connection's getDriverInfo returns it.
 */
public interface jdbcInfoDriver
{
}
