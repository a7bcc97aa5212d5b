package com.taldevex.btree;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.LockManager;
import com.taldevex.lock.TableLock;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Searches, inserts, updates and removes the records of one B+tree (the tree in file indexId)
 * for table tableId. Changes belong to the current transaction, which logs them at commit and
 * undoes them at rollback.
 */
public class BTreeScan {
    private final int tableId;
    private final int indexId;
    private final int uniqueFields;
    private final byte lockMode;
    private boolean systemCatalog = false;
    private int searchMode = 1;
    private boolean unicode = true;
    private short keyLength;

    public BTreeScan(int indexId) {
        this(indexId, indexId, 0, 0);
    }

    /**
     * @param uniqueFields the leading key fields a unique insert checks, 0 for all of them
     * @param lockMode the table lock mode writes take when asked to lock
     */
    public BTreeScan(int tableId, int indexId, int uniqueFields, int lockMode) {
        this.tableId = tableId;
        this.indexId = indexId;
        this.uniqueFields = uniqueFields;
        this.lockMode = (byte) lockMode;
    }

    /** A catalog table: its changes are logged even when its table is set not to be logged. */
    public void setSystemCatalog(boolean b) {
        systemCatalog = b;
    }

    /** 1: a key may be in the tree once (insert returns false on a second); 4: keys may repeat. */
    public void setSearchMode(int mode) {
        searchMode = mode;
    }

    /** false: strings are stored a byte a character, as in catalogs made before Unicode. */
    public void setUnicode(boolean b) {
        unicode = b;
    }

    /** The stored length of the keys to come; insert refuses (10066) a key longer than a tree entry may be. */
    public void setKeyLength(short length) {
        keyLength = length;
    }

    private transxnBase writer(boolean lock) throws dbexcpException {
        transxnBase t = transxnManager.current();
        if (t == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpITSNoActiveSQLX);
        }
        if (lock && lockMode != 0) {
            LockManager.getInstance().lock(t, new TableLock(tableId), lockMode, true, false);
        }
        return t;
    }

    private TreeFile tree() throws dbexcpException {
        return new TreeFile(indexId, TreeFile.KEYED);
    }

    /**
     * Adds the record.
     * @return false, adding nothing, when the search mode is unique and its key is there
     */
    public boolean insert(Record rec, boolean lock) throws dbexcpException {
        transxnBase t = writer(lock);
        TreeFile tree = tree();
        if (keyLength > 0 && keyLength > IndexPage.capacity(tree.head().getPageSize()) / 4) {
            throw new dbexcpException(dbexcpConstants.dbexcpIndexKeyTooLong, new Object[] {Integer.valueOf(keyLength)});
        }
        rec.unicode = unicode;
        if (searchMode == 1) {
            Record key = rec;
            if (uniqueFields > 0 && uniqueFields < rec.getFieldCount()) {
                key = new Record();
                for (int i = 0; i < uniqueFields; i++) {
                    key.addField(rec.getField(i));
                }
            }
            collxnIEnumerator e = tree.scan(key);
            if (e.hasMoreElements() && key.matchesKey((Record) e.nextElement())) {
                return false;
            }
        }
        tree.insert(rec);
        t.rowChanged(transxnBase.INSERT, tableId, indexId, TreeFile.KEYED, null, rec.encode(false), systemCatalog);
        return true;
    }

    /** Adds the record without taking a lock, whether or not its key is there. */
    public void insertDirect(Record rec) throws dbexcpException {
        int mode = searchMode;
        searchMode = 4;
        try {
            insert(rec, false);
        } finally {
            searchMode = mode;
        }
    }

    /**
     * Rewrites the records whose key begins with prefix's fields: they take prefix's fields in
     * place of their first ones, and its data when it has some.
     */
    public void update(Record prefix, boolean lock) throws dbexcpException {
        transxnBase t = writer(lock);
        TreeFile tree = tree();
        prefix.unicode = unicode;
        collxnIEnumerator e = find(prefix);
        while (e.hasMoreElements()) {
            Record old = (Record) e.nextElement();
            if (!prefix.matchesKey(old)) {
                break;
            }
            Record rec = new Record();
            for (int i = 0; i < old.getFieldCount(); i++) {
                rec.addField(i < prefix.getFieldCount() ? prefix.getField(i) : old.getField(i));
            }
            rec.setRecordId(old.getRecordId());
            rec.setData(prefix.getData() != null ? prefix.getData() : old.getData());
            rec.unicode = unicode;
            byte[] before = tree.delete(old);
            tree.insert(rec);
            t.rowChanged(transxnBase.UPDATE, tableId, indexId, TreeFile.KEYED, before, rec.encode(false), systemCatalog);
        }
    }

    /** Removes the records whose key begins with prefix's fields. */
    public void remove(Record prefix) throws dbexcpException {
        transxnBase t = writer(true);
        TreeFile tree = tree();
        collxnIEnumerator e = find(prefix);
        while (e.hasMoreElements()) {
            Record old = (Record) e.nextElement();
            if (!prefix.matchesKey(old)) {
                break;
            }
            byte[] before = tree.delete(old);
            if (before != null) {
                t.rowChanged(transxnBase.DELETE, tableId, indexId, TreeFile.KEYED, before, null, systemCatalog);
            }
        }
    }

    /**
     * The records in key order from the first whose key is not below prefix's fields (all of
     * them with null); the caller stops where they no longer match.
     */
    public collxnIEnumerator find(Record prefix) throws dbexcpException {
        return tree().scan(prefix);
    }
}
