package com.taldevex.ckpoint;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dcbpg.DcbPage;
import com.taldevex.dcbpg.DcbPageFactory;
import com.taldevex.session.sessionManager;
import com.taldevex.wal.Lsn;

/**
 * Checkpoints of a database: every dirty page is written, then the DCB page records the LSN up
 * to which the pages are on disk, from where recovery replays the log.
 */
public class CheckPointManager {
    private final database db;

    public CheckPointManager(database db) {
        this.db = db;
    }

    /**
     * Takes a checkpoint. It waits while a transaction holds uncommitted changes (the pages
     * then stay in the cache); returns whether it was taken.
     * @param sync sync the files even when they are written synchronously
     */
    public boolean checkpoint(boolean sync) throws dbexcpException {
        return checkpoint(db.getWalManager().getLogManager().getCurrentLsn(), sync);
    }

    /** The checkpoint manager of the current database. */
    public static CheckPointManager getInstance() throws dbexcpException {
        return sessionManager.getCurrentDatabase().getCheckPointManager();
    }

    /**
     * Takes a checkpoint that records the LSN a sync server gives (replay after a stop starts
     * there); returns whether it was taken.
     */
    public boolean checkpoint(Lsn at) throws dbexcpException {
        return checkpoint(at, true);
    }

    private boolean checkpoint(Lsn at, boolean sync) throws dbexcpException {
        if (!db.writeAllBuffers()) {
            return false;
        }
        db.syncDataPages();
        DcbPage dcb = (DcbPage) db.getPage(1, new DcbPageFactory());
        dcb.setCheckpoint(at.getId(), at.getOffset());
        dcb.setNextTxnId(db.getTxnManager().getNextTransactionId());
        db.forceWrite(dcb);
        dcb.release();
        if (sync || !db.getUseNewIOSync()) {
            db.getCacheContext().sync();
        }
        return true;
    }
}
