package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.Collator;

/**
 * A run of bytes inside a byte array: a page frame, a field of a record or the stored form of a
 * value. Text is held as UTF-8. Without a collation, buffers compare as unsigned bytes.
 */
public class PageBuffer {
    byte[] data;
    int offset;
    int length;
    private Collator collation;

    public PageBuffer(byte[] data) {
        this(data, 0);
    }

    /**
     * Wraps the bytes of data from offset to its end; the array is shared, not copied.
     */
    public PageBuffer(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
        this.length = data.length - offset;
    }

    public PageBuffer(String text) {
        this(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns text followed by count blanks; a count of zero or less leaves it as it is.
     */
    public static String pad(String text, int count) {
        StringBuffer buf = new StringBuffer(text);
        for (int i = 0; i < count; i++) {
            buf.append(' ');
        }
        return buf.toString();
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Number of bytes PageWriter.writeBuffer puts before a buffer of the given length: one for
     * each 7 bits of the length.
     */
    public static int lengthPrefixSize(int length) {
        int size = 1;
        while ((length >>>= 7) != 0) {
            size++;
        }
        return size;
    }

    public int getLength() {
        return length;
    }

    /**
     * Shortens (or lengthens, within the array) the buffer.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public byte getByte(int index) {
        return data[offset + index];
    }

    /** A copy of the buffer's bytes. */
    public byte[] toByteArray() {
        return java.util.Arrays.copyOfRange(data, offset, offset + length);
    }

    /**
     * Decodes the bytes as UTF-8.
     * @throws dbexcpException 25232 if they are not valid UTF-8
     */
    public String getString() throws dbexcpException {
        try {
            return StandardCharsets.UTF_8.newDecoder()
                    .decode(ByteBuffer.wrap(data, offset, length)).toString();
        } catch (CharacterCodingException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpDECharacterData, e.toString());
        }
    }

    public String asString() throws dbexcpException {
        return getString();
    }

    public Collator getCollation() {
        return collation;
    }

    /**
     * Makes compareTo order this buffer's text by the collator (null: by bytes).
     */
    public void setCollation(Collator collation) {
        this.collation = collation;
    }

    /**
     * Compares the text by this buffer's collation if it has one, otherwise the bytes as unsigned
     * values, a buffer that is a prefix of the other sorting first.
     */
    public int compareTo(PageBuffer other) throws dbexcpException {
        if (collation != null) {
            return collation.compare(getString(), other.getString());
        }
        int n = Math.min(length, other.length);
        for (int i = 0; i < n; i++) {
            int diff = toUnsigned(getByte(i)) - toUnsigned(other.getByte(i));
            if (diff != 0) {
                return diff;
            }
        }
        return length - other.length;
    }
}
