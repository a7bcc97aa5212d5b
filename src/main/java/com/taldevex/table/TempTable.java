package com.taldevex.table;

import com.taldevex.btree.BTreeHead;
import com.taldevex.btree.TreeFile;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

/**
 * A temporary table: a file of its own, in pages of the database's page size, that a store's
 * rows wait in (unlogged) until it writes them into their table. The file is freed when the
 * transaction commits.
 */
public class TempTable {
    private final int firstPage;
    private final TableStore store = new TableStore();

    /** @param pageSizeInK the size of its pages and of the database's pages, in K */
    public TempTable(int pageSizeInK, int dbPageSizeInK) throws dbexcpException {
        int file = sessionManager.getCurrentDatabase().getFileIdMapManager().allocate();
        new TreeFile(file, TreeFile.KEYED);
        firstPage = file << BTreeHead.FILE_SHIFT;
        new TableFileHead(firstPage).free();
        store.tempPage = firstPage;
    }

    public TableStore getStore() {
        return store;
    }

    /** The head page of the temporary table's file. */
    public int getFirstPage() {
        return firstPage;
    }
}
