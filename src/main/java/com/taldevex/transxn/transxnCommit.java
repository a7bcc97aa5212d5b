/*
 * Commits the current transaction of the current database; with none, it does nothing.
 */
package com.taldevex.transxn;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Commits the current transaction.
 */
public class transxnCommit {
    public void execute() throws dbexcpException {
        transxnBase t = transxnManager.current();
        // Null when there is no current database, transaction manager or transaction.
        if (t != null) {
            t.commit();
        }
    }
}
