package com.taldevex.buffer;

/**
 * Writes fields one after another into a PageBuffer, for PageReader to read back.
 */
public class PageWriter {
    private final PageBuffer page;
    private int position;

    public PageWriter(PageBuffer page) {
        this.page = page;
    }

    /** Writes 4 bytes, high byte first. */
    public void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            page.data[page.offset + position++] = (byte) (value >>> shift);
        }
    }

    /**
     * Writes the buffer's length, 7 bits to a byte with the top bit set on all but the last
     * (PageBuffer.lengthPrefixSize bytes), then its bytes.
     */
    public void writeBuffer(PageBuffer buffer) {
        int length = buffer.getLength();
        int rest = length;
        while (rest >= 0x80) {
            page.data[page.offset + position++] = (byte) ((rest & 0x7F) | 0x80);
            rest >>>= 7;
        }
        page.data[page.offset + position++] = (byte) rest;
        System.arraycopy(buffer.data, buffer.offset, page.data, page.offset + position, length);
        position += length;
    }
}
