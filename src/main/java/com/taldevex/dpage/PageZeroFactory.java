package com.taldevex.dpage;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheIPageFactory;

public class PageZeroFactory implements cacheIPageFactory {
    public CachePage makePage(int pageId) {
        return new PageZero(pageId);
    }

    public int getPageType() {
        return 1;
    }
}
