/*
 * Makes each control-block page the cache asks for into a DcbPage, under page type 2.
 */
package com.taldevex.dcbpg;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheIPageFactory;

public class DcbPageFactory implements cacheIPageFactory {
    public CachePage makePage(int pageId) {
        return new DcbPage(pageId);
    }

    public int getPageType() {
        return 2;
    }
}
