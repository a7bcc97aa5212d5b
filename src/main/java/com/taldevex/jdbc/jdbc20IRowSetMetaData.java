package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;

/**
 * The columns of a sync row set, set one by one as they are described.
 */
public interface jdbc20IRowSetMetaData extends ResultSetMetaData {
    void setColumnName(int column, String name) throws java.sql.SQLException;

    void setColumnType(int column, int type) throws java.sql.SQLException;

    void setColumnTypeName(int column, String typeName) throws java.sql.SQLException;

    void setPrecision(int column, int precision) throws java.sql.SQLException;

    void setScale(int column, int scale) throws java.sql.SQLException;
}
