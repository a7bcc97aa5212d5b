package com.taldevex.table;

import com.taldevex.btree.BTreeHead;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * The head of a table's row file, named by its page id (file number above
 * BTreeHead.FILE_SHIFT bits, as for trees).
 */
public class TableFileHead {
    private final int headPageId;

    public TableFileHead(int headPageId) {
        this.headPageId = headPageId;
    }

    /** Frees the table's file: at the commit of the current transaction. */
    public void free() throws dbexcpException {
        transxnBase.freeFileAtCommit(transxnManager.current(), headPageId >>> BTreeHead.FILE_SHIFT);
    }
}
