package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes the page objects of one page type for the cache.
 */
public interface cacheIPageFactory {
    CachePage makePage(int pageId) throws dbexcpException;

    int getPageType();
}
