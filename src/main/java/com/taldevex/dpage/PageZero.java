package com.taldevex.dpage;

import com.taldevex.cache.CachePage;

/**
 * Page 0 of the main file: encoding, format version, page size, expiration and shrink state.
 */
public class PageZero extends CachePage {
    private static final int ENCODING = 4, VERSION = 8, PAGE_SIZE_K = 12, EXPIRATION = 16, SHRINK_STATE = 24;

    public PageZero(int pageId) {
        super(pageId);
    }

    public void setEncoding(int v) { setInt(ENCODING, v); }
    public void setVersion(int v) { setInt(VERSION, v); }
    public int getVersion() { return getInt(VERSION); }
    public void setPageSizeInK(int v) { setInt(PAGE_SIZE_K, v); }
    public int getPageSizeInK() { return getInt(PAGE_SIZE_K); }
    public void setExpiration(long v) { setLong(EXPIRATION, v); }
    public long getExpiration() { return getLong(EXPIRATION); }
    /** 1 while a shrink of the database is in progress. */
    public int getShrinkState() { return getInt(SHRINK_STATE); }
}
