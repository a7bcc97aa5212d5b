package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.LogEntry;
import com.taldevex.wal.LogManager;
import com.taldevex.wal.Lsn;

import java.util.HashSet;

/**
 * The tables a replication statement names; those whose replication is off are left out of
 * its rows. Opened, it reads the log's committed entries for the targets' log readers.
 */
public class TargetList {
    private final collxnVector targets = new collxnVector();
    private collxnVector committed = new collxnVector();

    public void addTarget(TableReference table) throws dbexcpException {
        targets.addElement(new SyncTarget(this, table));
    }

    /**
     * Reads the committed entries of the whole log for the transaction txn; the statement has no
     * parameters and only reads, so parameters and forUpdate take no part.
     */
    public void open(transxnBase txn, collxnVector parameters, boolean forUpdate) throws dbexcpException {
        collxnVector all = LogManager.getInstance().readFrom(new Lsn(0, 0));
        HashSet<Integer> done = new HashSet<Integer>();
        for (int i = 0; i < all.size(); i++) {
            LogEntry e = (LogEntry) all.elementAt(i);
            if (e.getKind() == transxnBase.COMMIT)
                done.add(Integer.valueOf(e.getTransactionId()));
        }
        committed = new collxnVector();
        for (int i = 0; i < all.size(); i++) {
            LogEntry e = (LogEntry) all.elementAt(i);
            if (done.contains(Integer.valueOf(e.getTransactionId())))
                committed.addElement(e);
        }
    }

    collxnVector getCommittedEntries() {
        return committed;
    }

    /** The targets (SyncTarget) whose tables replicate, anew on each call. */
    public collxnIEnumerator getTargetRows() {
        collxnVector v = new collxnVector();
        for (int i = 0; i < targets.size(); i++) {
            SyncTarget t = (SyncTarget) targets.elementAt(i);
            if (t.getTable().getDefinition().isEnabled())
                v.addElement(t);
        }
        return v.elements();
    }

    public void close() {
        committed = new collxnVector();
    }
}
