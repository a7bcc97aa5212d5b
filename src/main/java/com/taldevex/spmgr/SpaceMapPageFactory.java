/*
 * Hands the page cache a SpaceMapPage for each page it makes, and reports page type 3 for them.
 */
package com.taldevex.spmgr;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheIPageFactory;

public class SpaceMapPageFactory implements cacheIPageFactory {
    public CachePage makePage(int pageId) {
        return new SpaceMapPage(pageId);
    }

    public int getPageType() {
        return 3;
    }
}
