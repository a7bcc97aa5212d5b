package com.taldevex.buffer;

import java.util.Arrays;

/**
 * Reads, in order, the fields a PageWriter wrote into a PageBuffer.
 */
public class PageReader {
    private final PageBuffer page;
    private int position;

    public PageReader(PageBuffer page) {
        this.page = page;
    }

    /** Reads 4 bytes, high byte first. */
    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | PageBuffer.toUnsigned(page.getByte(position++));
        }
        return value;
    }

    /** Reads a length prefix and the bytes it counts, as a new buffer. */
    public PageBuffer readBuffer() {
        int length = 0;
        int shift = 0;
        byte b;
        do {
            b = page.getByte(position++);
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        int start = page.offset + position;
        position += length;
        return new PageBuffer(Arrays.copyOfRange(page.data, start, start + length));
    }

    /** Number of bytes not read yet. */
    public int remaining() {
        return page.getLength() - position;
    }
}
