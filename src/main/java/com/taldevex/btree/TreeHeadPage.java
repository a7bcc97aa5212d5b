package com.taldevex.btree;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheIPageFactory;

/**
 * Page 0 of a tree file: how the tree orders its records, its root page, the pages in use, its
 * levels and leaf pages, and the next record id of a record file.
 */
public class TreeHeadPage extends CachePage {
    static final int TYPE = 21;
    private static final int KIND = 4, ROOT = 8, PAGES = 12, LEVELS = 16, LEAVES = 20, NEXT_ID = 24;

    static final cacheIPageFactory FACTORY = new cacheIPageFactory() {
        public CachePage makePage(int pageId) {
            return new TreeHeadPage(pageId);
        }

        public int getPageType() {
            return TYPE;
        }
    };

    TreeHeadPage(int pageId) {
        super(pageId);
    }

    int getKind() { return getInt(KIND); }
    void setKind(int v) { setInt(KIND, v); }
    int getRoot() { return getInt(ROOT); }
    void setRoot(int v) { setInt(ROOT, v); }
    int getPageCount() { return getInt(PAGES); }
    void setPageCount(int v) { setInt(PAGES, v); }
    int getLevels() { return getInt(LEVELS); }
    void setLevels(int v) { setInt(LEVELS, v); }
    int getLeafCount() { return getInt(LEAVES); }
    void setLeafCount(int v) { setInt(LEAVES, v); }
    int getNextRecordId() { return getInt(NEXT_ID); }
    void setNextRecordId(int v) { setInt(NEXT_ID, v); }
}
