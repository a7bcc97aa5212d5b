package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpException;

import java.nio.charset.StandardCharsets;

/**
 * A CLOB (40) value: UTF-8 text held as a large value.
 */
public class ClobValue extends BlobValue {

    /** The kind: 7, CLOB. */
    public int getTypeCode() {
        return 7;
    }

    /** Takes the UTF-8 bytes as the value. */
    public void setContent(PageBuffer content) {
        stream = null;
        setValue(content);
    }

    /** The text, or null if it cannot be read. */
    public String toString() {
        try {
            return new String(getBytes(), StandardCharsets.UTF_8);
        } catch (dbexcpException e) {
            return null;
        }
    }
}
