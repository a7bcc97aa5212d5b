package com.taldevex.btree;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.table.TableStore;

/**
 * An index of the rows a table store takes: a B+tree of their keys in a file of its own, made
 * by create. A unique index takes each key once. Its entries are not logged: the index serves
 * the statement that made it.
 */
public class BTreeIndex {
    private int rootPage;

    /**
     * An index of the store's rows on the key columns (of those types; a row's key is made by
     * its IndexDefinition); only unique indexes are made, which insertKey keeps.
     */
    public BTreeIndex(int[] keyColumns, int[] keyTypes, boolean unique, TableStore store) {
    }

    /** Makes the index's file and its empty tree. */
    public void create() throws dbexcpException {
        int file = sessionManager.getCurrentDatabase().getFileIdMapManager().allocate();
        new TreeFile(file, TreeFile.KEYED);
        rootPage = file << BTreeHead.FILE_SHIFT;
    }

    /** The head page of the index's tree: its file above BTreeHead.FILE_SHIFT bits. */
    public int getRootPage() {
        return rootPage;
    }

    /** The index definitions (def.IndexDefinition) the tree holds the keys of. */
    public void setDefinitions(collxnVector definitions) {
    }

    /**
     * Adds a key to the unique index at rootPage.
     * @return false, adding nothing, when the key is there
     */
    public static boolean insertKey(int rootPage, PageBuffer key) throws dbexcpException {
        TreeFile tree = new TreeFile(rootPage >>> BTreeHead.FILE_SHIFT, TreeFile.KEYED);
        Record r = new Record();
        r.addField(key);
        collxnIEnumerator e = tree.scan(r);
        if (e.hasMoreElements() && r.matchesKey((Record) e.nextElement()))
            return false;
        tree.insert(r);
        return true;
    }
}
