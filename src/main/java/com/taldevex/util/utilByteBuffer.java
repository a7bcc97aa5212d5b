package com.taldevex.util;

import java.util.Arrays;

/**
 * A growable array of bytes, used to assemble a value before it is copied out.
 */
public class utilByteBuffer {
    private byte[] buf = new byte[16];
    private int length;

    public utilByteBuffer() {
    }

    /** Cuts the content to the first newLength bytes. */
    public void shrinkBuf(int newLength) {
        if (newLength < length) {
            length = newLength;
        }
    }

    /** Appends the low 8 bits of b. */
    public void append(int b) {
        insert(length, (byte) b);
    }

    /** Inserts b before the byte at index, moving the rest up. */
    public void insert(int index, byte b) {
        if (length == buf.length) {
            buf = Arrays.copyOf(buf, buf.length * 2);
        }
        System.arraycopy(buf, index, buf, index + 1, length - index);
        buf[index] = b;
        length++;
    }

    public void setByte(int index, int b) {
        buf[index] = (byte) b;
    }

    public byte getByte(int index) {
        return buf[index];
    }

    public int getLength() {
        return length;
    }

    /** Returns a copy of the content. */
    public byte[] getBytes() {
        return Arrays.copyOf(buf, length);
    }

    /** Reverses the order of the bytes. */
    public void reverse() {
        for (int i = 0, j = length - 1; i < j; i++, j--) {
            byte b = buf[i];
            buf[i] = buf[j];
            buf[j] = b;
        }
    }
}
