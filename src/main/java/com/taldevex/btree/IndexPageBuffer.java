package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The nodes of a tree as the optimizer reads them, by page id: the file number above
 * BTreeHead.FILE_SHIFT, the page number below. A node is held until its release.
 */
public class IndexPageBuffer {
    private IndexPageBuffer() {
    }

    public static IndexPage getRootPage(int pageId) throws dbexcpException {
        return getChildPage(pageId);
    }

    public static IndexPage getChildPage(int pageId) throws dbexcpException {
        int file = pageId >>> BTreeHead.FILE_SHIFT;
        IndexPage p = (IndexPage) cacheManager.getCacheManager().getPage(file,
            pageId & ((1 << BTreeHead.FILE_SHIFT) - 1), IndexPage.FACTORY);
        p.file = file;
        return p;
    }
}
