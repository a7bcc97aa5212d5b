package com.taldevex.cache;

/**
 * A page held by the cache. Its fields are read and written through its byte image; the first
 * int of the image is the page type.
 */
public abstract class CachePage {
    protected final int pageId;
    int fileId;
    byte[] image;
    boolean dirty;
    int fixCount;

    protected CachePage(int pageId) {
        this.pageId = pageId;
    }

    /** Sets up the image of a new page; subclasses add their initial fields. */
    protected void format(int pageType) throws com.taldevex.dbexcp.dbexcpException {
        setInt(0, pageType);
    }

    public int getPageType() {
        return getInt(0);
    }

    public int getPageSize() {
        return image.length;
    }

    public int getInt(int off) {
        return ((image[off] & 0xFF) << 24) | ((image[off + 1] & 0xFF) << 16)
                | ((image[off + 2] & 0xFF) << 8) | (image[off + 3] & 0xFF);
    }

    public void setInt(int off, int v) {
        image[off] = (byte) (v >>> 24);
        image[off + 1] = (byte) (v >>> 16);
        image[off + 2] = (byte) (v >>> 8);
        image[off + 3] = (byte) v;
        dirty = true;
    }

    public long getLong(int off) {
        return ((long) getInt(off) << 32) | (getInt(off + 4) & 0xFFFFFFFFL);
    }

    public void setLong(int off, long v) {
        setInt(off, (int) (v >>> 32));
        setInt(off + 4, (int) v);
    }

    public void getBytes(int off, byte[] dst, int dstOff, int len) {
        System.arraycopy(image, off, dst, dstOff, len);
    }

    public void setBytes(int off, byte[] src, int srcOff, int len) {
        System.arraycopy(src, srcOff, image, off, len);
        dirty = true;
    }

    /** Ends one use of the page that getPage or getNewPage began. */
    public void release() {
        if (fixCount > 0) {
            fixCount--;
        }
    }
}
