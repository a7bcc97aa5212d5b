package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * A new file of the current database, for a tree or record file of its own.
 */
public class FileAllocation {
    private int fileNumber;

    /** Takes a new file number; a rollback gives it back. */
    public void allocate() throws dbexcpException {
        fileNumber = sessionManager.getCurrentDatabase().getFileIdMapManager().allocate();
    }

    public int getFileNumber() {
        return fileNumber;
    }

    /** Frees the file: at the commit of the current transaction. */
    public void release() throws dbexcpException {
        transxnBase.freeFileAtCommit(transxnManager.current(), fileNumber);
    }
}
