package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;
import java.text.Collator;

/**
 * A value of a SQL type, or with no content (void) the description of a type. The SQL type
 * codes are 1 CHAR, 2 NUMERIC, 3 DECIMAL, 4 INTEGER, 5 SMALLINT, 6 FLOAT, 7 REAL, 8 DOUBLE,
 * 9 BIGINT, 12 VARCHAR, 16 BOOLEAN, 30 BLOB, 40 CLOB, 91 DATE, 92 TIME, 93 TIMESTAMP. The kind
 * groups them: 1 numeric, 2 character, 4 datetime, 7 CLOB.
 */
public interface DataTypeBase {
    boolean isNull();

    void setNull(boolean isNull);

    /** True when the value has neither content nor the null flag. */
    boolean isVoid();

    /** False for values read as streams (LOBs). */
    boolean isText();

    /** Drops the content and the null flag. */
    void initialize();

    int getSqlType();

    int getType();

    void setType(int type);

    void setTypeCode(int type);

    /** 1 numeric, 3 boolean; other values give their kind. */
    int getColumnType();

    int getKind();

    int getPrecision();

    void setPrecision(int precision);

    int getScale();

    void setScale(int scale);

    /** Sets the declared length (of a CHAR or VARCHAR). */
    void setLength(int length);

    /** The stored form of the value. */
    PageBuffer getBuffer();

    /** Takes a stored form as the value; null makes it SQL NULL. */
    void setValue(PageBuffer value);

    InputStream getStream();

    String asString();

    /** The value as a Java object (BigDecimal, Integer, String, java.sql.Date...), null for NULL. */
    Object getObject() throws dbexcpException;

    /** Number of characters needed to print a value of this type. */
    int getDisplaySize();

    Collator getCollator();

    void setCollator(Collator collator);
}
