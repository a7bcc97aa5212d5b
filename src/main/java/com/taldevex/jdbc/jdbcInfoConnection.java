package com.taldevex.jdbc;

/**
 * Marks a connection of this driver, as jdbcConnection is.
 */
public interface jdbcInfoConnection
{
}
