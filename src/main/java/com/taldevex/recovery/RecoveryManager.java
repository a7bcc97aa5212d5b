/*
 * Replays the log tail from the checkpoint onto the current database's trees and file map. A first
 * pass sorts transactions into committed ones and prepared branches still open. A second pass
 * applies the data and file entries of both, in log order, and gathers each open branch's entries.
 * A last step hands every such branch, with its entries, to the transaction manager. The next
 * transaction id is set from the control page, then offered each logged id plus one.
 */
package com.taldevex.recovery;

import com.taldevex.btree.TreeFile;
import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dcbpg.DcbPage;
import com.taldevex.dcbpg.DcbPageFactory;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.LogEntry;
import com.taldevex.wal.LogManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Brings a database's pages up to its log on open: the changes of the transactions that
 * committed after the last checkpoint are applied again, in log order, and so are those of the
 * XA branches prepared and not yet committed or rolled back, which come back as prepared.
 */
public class RecoveryManager {
    /** The recovery manager of the current database. */
    public static RecoveryManager getInstance() {
        return sessionManager.getCurrentDatabase().getRecoveryManager();
    }

    public void recover() throws dbexcpException {
        database db = sessionManager.getCurrentDatabase();
        LogManager lm = db.getWalManager().getLogManager();
        // Page 1 holds the control block; it is released as soon as its next transaction id is
        // read.
        DcbPage dcb = (DcbPage) db.getPage(1, new DcbPageFactory());
        db.getTxnManager().setNextTransactionId(dcb.getNextTxnId());
        dcb.release();
        // Only entries from the checkpoint on are read, so earlier changes are not applied again.
        collxnVector entries = lm.readFrom(lm.getCheckpointLsn());
        HashSet<Integer> committed = new HashSet<Integer>();
        // XA branches prepared and neither committed nor aborted: their PREPARE entry, their changes
        HashMap<Integer, LogEntry> prepared = new HashMap<Integer, LogEntry>();
        HashMap<Integer, collxnVector> preparedChanges = new HashMap<Integer, collxnVector>();
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            // Called for every entry in log order, after the control page's value, with that
            // entry's id plus one.
            db.getTxnManager().setNextTransactionId(e.getTransactionId() + 1);
            if (e.getKind() == transxnBase.COMMIT) {
                committed.add(Integer.valueOf(e.getTransactionId()));
            }
            if (e.getKind() == transxnBase.PREPARE) {
                prepared.put(Integer.valueOf(e.getTransactionId()), e);
                preparedChanges.put(Integer.valueOf(e.getTransactionId()), new collxnVector());
            }
            // A branch that later commits or aborts is no longer open; its vector stays in
            // preparedChanges, but only ids left in prepared are used below.
            if (e.getKind() == transxnBase.COMMIT || e.getKind() == transxnBase.ABORT) {
                prepared.remove(Integer.valueOf(e.getTransactionId()));
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            // The first pass has already settled which ids are in prepared, so a branch's entries
            // logged before its PREPARE are gathered too; committed branches were removed there
            // and reach the committed check instead.
            if (prepared.containsKey(Integer.valueOf(e.getTransactionId())) && e.getKind() != transxnBase.PREPARE) {
                preparedChanges.get(Integer.valueOf(e.getTransactionId())).addElement(e);
                if (e.getKind() == transxnBase.FILE_FREE) {
                    continue; // at its commit
                }
            } else if (!committed.contains(Integer.valueOf(e.getTransactionId()))) {
                // Entries of aborted transactions, and of ones with neither a COMMIT nor an open
                // PREPARE, are skipped.
                continue;
            }
            switch (e.getKind()) {
                case transxnBase.INSERT:
                    TreeFile.applyInsert(e.getFileNumber(), e.getTreeKind(), e.getNewBytes());
                    break;
                case transxnBase.UPDATE:
                    // An update is replayed as removal of the old image, then insertion of the new
                    // one.
                    TreeFile.applyDelete(e.getFileNumber(), e.getTreeKind(), e.getOldBytes());
                    TreeFile.applyInsert(e.getFileNumber(), e.getTreeKind(), e.getNewBytes());
                    break;
                case transxnBase.DELETE:
                    TreeFile.applyDelete(e.getFileNumber(), e.getTreeKind(), e.getOldBytes());
                    break;
                case transxnBase.FILE_ALLOC:
                    db.getFileIdMapManager().add(e.getFileNumber());
                    break;
                case transxnBase.FILE_FREE:
                    TreeFile.freeFile(e.getFileNumber());
                    break;
                default:
                    break;
            }
        }
        // The values of a HashMap come in no set order, so branches are restored in no set order,
        // not in log order.
        for (Iterator<LogEntry> it = prepared.values().iterator(); it.hasNext();) {
            LogEntry e = it.next();
            db.getTxnManager().recoverPrepared(e, preparedChanges.get(Integer.valueOf(e.getTransactionId())));
        }
    }
}
