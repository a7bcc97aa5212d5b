package com.taldevex.wal;

import com.taldevex.btree.Record;

/**
 * One entry of the log: a row change (with the old and new records), a file handed out or
 * freed, or a commit (with the transaction's name, if it has one, as new record), of a
 * transaction, at its LSN. Kinds are those of transxnBase.
 */
public class LogEntry {
    private final Lsn lsn;
    private final int kind, transactionId, tableId, fileNumber, treeKind;
    private final byte[] oldRecord, newRecord;

    LogEntry(Lsn lsn, int kind, int transactionId, int tableId, int fileNumber, int treeKind, byte[] oldRecord,
             byte[] newRecord) {
        this.lsn = lsn;
        this.kind = kind;
        this.transactionId = transactionId;
        this.tableId = tableId;
        this.fileNumber = fileNumber;
        this.treeKind = treeKind;
        this.oldRecord = oldRecord;
        this.newRecord = newRecord;
    }

    public Lsn getLsn() { return lsn; }
    public int getKind() { return kind; }
    public int getTransactionId() { return transactionId; }
    public int getTableId() { return tableId; }
    public int getFileNumber() { return fileNumber; }
    public int getTreeKind() { return treeKind; }
    /** The stored old record (update, delete), else null. */
    public byte[] getOldBytes() { return oldRecord; }
    /** The stored new record (insert, update), else null. */
    public byte[] getNewBytes() { return newRecord; }

    public Record getOldRecord() {
        return oldRecord == null ? null : Record.decode(oldRecord);
    }

    public Record getNewRecord() {
        return newRecord == null ? null : Record.decode(newRecord);
    }
}
