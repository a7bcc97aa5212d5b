package com.taldevex.btree;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * A plain file of records in record id order (a tree keyed by record id), such as the system
 * catalog file. Changes belong to the current transaction.
 */
public class RecordFile {
    private final int fileNumber;

    public RecordFile(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    private transxnBase writer() throws dbexcpException {
        transxnBase t = transxnManager.current();
        if (t == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpITSNoActiveSQLX);
        }
        return t;
    }

    /** The records from the record id of from on (all with null). */
    public collxnIEnumerator getEnumerator(Record from) throws dbexcpException {
        return new TreeFile(fileNumber, TreeFile.BY_RECORD_ID).scan(from);
    }

    /** Adds the record under its record id, or under a new one (set in it) if it has none. */
    public void insert(Record r) throws dbexcpException {
        transxnBase t = writer();
        TreeFile tree = new TreeFile(fileNumber, TreeFile.BY_RECORD_ID);
        r.setRecordId(tree.takeRecordId(r.getRecordId()));
        if (tree.containsKey(r)) {
            throw new dbexcpException(dbexcpConstants.dbexcpCatalogsIntErr, "record " + r.getRecordId() + " exists");
        }
        tree.insert(r);
        t.rowChanged(transxnBase.INSERT, fileNumber, fileNumber, TreeFile.BY_RECORD_ID, null, r.encode(false), true);
    }

    /** Removes the record of r's record id. */
    public void delete(Record r) throws dbexcpException {
        transxnBase t = writer();
        byte[] before = new TreeFile(fileNumber, TreeFile.BY_RECORD_ID).delete(r);
        if (before != null) {
            t.rowChanged(transxnBase.DELETE, fileNumber, fileNumber, TreeFile.BY_RECORD_ID, before, null, true);
        }
    }
}
