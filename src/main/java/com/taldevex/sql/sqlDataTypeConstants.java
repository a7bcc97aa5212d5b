package com.taldevex.sql;

/**
 * Constants of the SQL data types. Their users name the type codes as numbers (see DecimalValue),
 * so this interface holds none.
 */
public interface sqlDataTypeConstants {
}
