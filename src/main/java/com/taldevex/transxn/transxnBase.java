package com.taldevex.transxn;

import com.taldevex.btree.TreeFile;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.LockManager;
import com.taldevex.session.sessionManager;
import com.taldevex.table.TableHandle;
import com.taldevex.wal.LogManager;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A transaction: the changes it made, in order. Commit logs them (with the old and new stored
 * records) and a commit entry (with the transaction's name as its new record, if it has one),
 * and forces the log; rollback undoes them in reverse order.
 */
public class transxnBase {
    public static final int INSERT = 1, UPDATE = 2, DELETE = 3, FILE_ALLOC = 4, FILE_FREE = 5, COMMIT = 6,
            PREPARE = 7, ABORT = 8;

    private final int transactionId;
    private final int isolationLevel;
    private final int accessMode;
    private final int diagnosticsSize;
    private final database db;
    /** Each change: {kind, tableId, fileNo, treeKind, old record, new record, logged}. */
    private final Vector<Object[]> changes = new Vector<Object[]>();
    private final Vector<Integer> filesToFree = new Vector<Integer>();
    private final Vector<Integer> logOffTables = new Vector<Integer>();
    private boolean ended = false;
    /** Prepared: its changes are in the log, before a PREPARE entry. */
    private boolean prepared = false;
    private PageBuffer transactionName;

    public transxnBase(int isolationLevel, int accessMode, int diagnosticsSize) throws dbexcpException {
        this.isolationLevel = isolationLevel;
        this.accessMode = accessMode;
        this.diagnosticsSize = diagnosticsSize;
        db = sessionManager.getCurrentDatabase();
        transactionId = db.getTxnManager().register(this);
    }

    /** A prepared transaction recovery brings back, with the id it had. */
    transxnBase(int transactionId) {
        this.isolationLevel = 4;
        this.accessMode = 2;
        this.diagnosticsSize = 1;
        this.transactionId = transactionId;
        db = sessionManager.getCurrentDatabase();
        db.getTxnManager().registerPrepared(this);
        prepared = true;
    }

    public int getTransactionId() {
        return transactionId;
    }

    /** Its isolation level: 1 serializable, 2 repeatable read, 3 read uncommitted, 4 read committed. */
    public int getIsolationLevel() {
        return isolationLevel;
    }

    /** Read-only (access mode 1): its statements change no rows. */
    public boolean isReadOnly() {
        return accessMode == 1;
    }

    /** The name a connection gave this transaction, null if none. */
    public synchronized PageBuffer getTransactionName() {
        return transactionName;
    }

    public synchronized void setTransactionName(String name) {
        transactionName = name == null ? null : new PageBuffer(name);
    }

    /** Changes to this table are not logged by this transaction. */
    public void addToLogOffTables(TableHandle table) {
        logOffTables.addElement(Integer.valueOf(table.getTableId()));
    }

    public synchronized boolean hasChanges() {
        return !changes.isEmpty();
    }

    /** Records a row change of a tree (old and new stored records; null where there is none). */
    public synchronized void rowChanged(int kind, int tableId, int fileNo, int treeKind, byte[] oldRec, byte[] newRec,
                                        boolean alwaysLogged) {
        // a prepared transaction's changes are in the log already
        boolean logged = !prepared && (alwaysLogged || !logOffTables.contains(Integer.valueOf(tableId)));
        changes.addElement(new Object[] {Integer.valueOf(kind), Integer.valueOf(tableId), Integer.valueOf(fileNo),
                Integer.valueOf(treeKind), oldRec, newRec, Boolean.valueOf(logged)});
    }

    /**
     * Makes the last delete and the last insert of file fileNo, a row an UPDATE replaced, one
     * UPDATE change of the old and new records, in the insert's place.
     */
    public synchronized void rowReplaced(int fileNo) {
        int i = changes.size() - 1;
        while (!isChange(i, INSERT, fileNo))
            i--;
        int d = i - 1;
        while (!isChange(d, DELETE, fileNo))
            d--;
        Object[] c = changes.elementAt(i);
        c[0] = Integer.valueOf(UPDATE);
        c[4] = changes.elementAt(d)[4];
        changes.removeElementAt(d);
    }

    private boolean isChange(int i, int kind, int fileNo) {
        Object[] c = changes.elementAt(i);
        return ((Integer) c[0]).intValue() == kind && ((Integer) c[2]).intValue() == fileNo;
    }

    /** Records that file fileNo was handed out to this transaction. */
    public synchronized void fileChanged(int kind, int fileNo) {
        if (!ended) {
            rowChanged(kind, 0, fileNo, 0, null, null, true);
        }
    }

    /** Frees the file at t's commit, or now when there is no transaction. */
    public static void freeFileAtCommit(transxnBase t, int fileNo) throws dbexcpException {
        if (t == null) {
            TreeFile.freeFile(fileNo);
        } else {
            t.fileChanged(FILE_FREE, fileNo);
            t.filesToFree.addElement(Integer.valueOf(fileNo));
        }
    }

    /** Logs the changes and the commit, forces the log, then frees the files dropped. */
    synchronized void commit() throws dbexcpException {
        LogManager lm = db.getWalManager().getLogManager();
        boolean any = false;
        for (int i = 0; i < changes.size(); i++) {
            Object[] c = changes.elementAt(i);
            if (((Boolean) c[6]).booleanValue()) {
                lm.append(((Integer) c[0]).intValue(), transactionId, ((Integer) c[1]).intValue(),
                        ((Integer) c[2]).intValue(), ((Integer) c[3]).intValue(), (byte[]) c[4], (byte[]) c[5]);
                any = true;
            }
        }
        if (any || prepared) {
            lm.append(COMMIT, transactionId, 0, 0, 0, null,
                    transactionName == null ? null : transactionName.getString().getBytes(StandardCharsets.UTF_8));
            lm.force();
        }
        ended = true;
        for (int i = 0; i < filesToFree.size(); i++) {
            TreeFile.freeFile(filesToFree.elementAt(i).intValue());
        }
        end();
    }

    /**
     * Logs the changes and a PREPARE entry of the branch id (format id as table, global id and
     * qualifier as old and new record), and forces the log; recovery brings the transaction back
     * until a COMMIT or ABORT entry follows.
     */
    synchronized void prepare(int format, byte[] globalId, byte[] qualifier) throws dbexcpException {
        LogManager lm = db.getWalManager().getLogManager();
        for (int i = 0; i < changes.size(); i++) {
            Object[] c = changes.elementAt(i);
            if (((Boolean) c[6]).booleanValue()) {
                lm.append(((Integer) c[0]).intValue(), transactionId, ((Integer) c[1]).intValue(),
                        ((Integer) c[2]).intValue(), ((Integer) c[3]).intValue(), (byte[]) c[4], (byte[]) c[5]);
                c[6] = Boolean.FALSE;
            }
        }
        lm.append(PREPARE, transactionId, format, 0, 0, globalId, qualifier);
        lm.force();
        prepared = true;
    }

    /** Undoes the changes, last first, and ends the transaction. */
    public synchronized void rollback() throws dbexcpException {
        ended = true;
        if (prepared) {
            LogManager lm = db.getWalManager().getLogManager();
            lm.append(ABORT, transactionId, 0, 0, 0, null, null);
            lm.force();
        }
        try {
            for (int i = changes.size() - 1; i >= 0; i--) {
                Object[] c = changes.elementAt(i);
                int kind = ((Integer) c[0]).intValue();
                int fileNo = ((Integer) c[2]).intValue();
                int treeKind = ((Integer) c[3]).intValue();
                if (kind == INSERT || kind == UPDATE) {
                    TreeFile.applyDelete(fileNo, treeKind, (byte[]) c[5]);
                }
                if (kind == DELETE || kind == UPDATE) {
                    TreeFile.applyInsert(fileNo, treeKind, (byte[]) c[4]);
                }
                if (kind == FILE_ALLOC) {
                    TreeFile.freeFile(fileNo);
                }
            }
        } finally {
            end();
        }
    }

    private void end() {
        changes.removeAllElements();
        filesToFree.removeAllElements();
        LockManager lm = db.getLockManager();
        if (lm != null) {
            lm.releaseAll(this);
        }
        db.getTxnManager().unregister(this);
    }

    public String toString() {
        return "transaction " + transactionId + " (type " + isolationLevel + ", isolation " + accessMode
                + ", access " + diagnosticsSize + ")";
    }
}
