package com.taldevex.replication;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnVector;
import com.taldevex.wal.Lsn;

/**
 * One committed change read from the log: its operation (I insert, U update, D delete, C
 * commit), its transaction and that transaction's name, the description of its table (null for
 * a commit), its row values, and the LSNs a reader resumes from: the first entry of its
 * transaction (start), its own entry (skip) and the entry after it (current).
 */
public class LogChange {
    private final char operation;
    private final int transactionId;
    private final PageBuffer transactionName;
    private final collxnVector logInfo;
    private final RowImage rowImage;
    private final Lsn startLsn;
    private final Lsn skipLsn;
    private final Lsn currentLsn;

    LogChange(char operation, int transactionId, PageBuffer transactionName, collxnVector logInfo, RowImage rowImage,
              Lsn startLsn, Lsn skipLsn, Lsn currentLsn) {
        this.operation = operation;
        this.transactionId = transactionId;
        this.transactionName = transactionName;
        this.logInfo = logInfo;
        this.rowImage = rowImage;
        this.startLsn = startLsn;
        this.skipLsn = skipLsn;
        this.currentLsn = currentLsn;
    }

    public char getOperation() {
        return operation;
    }

    public int getTransactionId() {
        return transactionId;
    }

    /** The reader's description of the changed table; null for a commit. */
    public collxnVector getLogInfo() {
        return logInfo;
    }

    public RowImage getRowImage() {
        return rowImage;
    }

    public Lsn getStartLsn() {
        return startLsn;
    }

    public Lsn getSkipLsn() {
        return skipLsn;
    }

    public Lsn getCurrentLsn() {
        return currentLsn;
    }

    /** The log holds committed changes of every session alike: none is the reader's own. */
    public boolean isLocal() {
        return false;
    }

    /** The name a connection gave the change's transaction, null if none. */
    public PageBuffer getTransactionName() {
        return transactionName;
    }
}
