package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * The head of a B+tree, named by its page id: a page id holds the file number above
 * FILE_SHIFT bits and the page number below (a tree's head is page 0 of its file).
 */
public class BTreeHead {
    public static final int FILE_SHIFT = 20;

    private final int pageId;

    public BTreeHead(int pageId) {
        this.pageId = pageId;
    }

    /** Frees every page of the tree (its file): at the commit of the current transaction. */
    public void free() throws dbexcpException {
        transxnBase.freeFileAtCommit(transxnManager.current(), pageId >>> FILE_SHIFT);
    }
}
