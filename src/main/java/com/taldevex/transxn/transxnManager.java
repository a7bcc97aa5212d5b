package com.taldevex.transxn;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;

import java.util.Vector;

/**
 * The transactions of a database. A session's transaction is held by the session; work done
 * without a session (creating the database) has a transaction of its thread.
 */
public class transxnManager {
    private final Vector<transxnBase> active = new Vector<transxnBase>();
    private final ThreadLocal<transxnBase> threadTxn = new ThreadLocal<transxnBase>();
    private collxnVector xaTxnList = null;
    private int nextId = 1;

    /** The current transaction of the current database, null if none. */
    public static transxnBase current() {
        if (sessionManager.getCurrentDatabase() == null || sessionManager.getCurrentDatabase().getTxnManager() == null) {
            return null;
        }
        return sessionManager.getCurrentDatabase().getTxnManager().getCurrentTransaction();
    }

    /** The transaction manager of the current database. */
    public static transxnManager getTxnManager() {
        return sessionManager.getCurrentDatabase().getTxnManager();
    }

    public transxnBase getCurrentTransaction() {
        Session s = sessionManager.getCurrentSession();
        return s != null ? s.getTransaction() : threadTxn.get();
    }

    /** Starts a transaction for the current session (or thread) if it has none; returns it. */
    public transxnBase startTransaction() throws dbexcpException {
        transxnBase t = getCurrentTransaction();
        if (t == null) {
            Session s = sessionManager.getCurrentSession();
            t = new transxnBase(s != null ? s.getTransactionType() : 4, 2, 1);
            if (s != null) {
                s.setTransaction(t);
            } else {
                threadTxn.set(t);
            }
        }
        return t;
    }

    /** The manager of the distributed (XA) transactions. */
    public transxnManager getXAManager() {
        return this;
    }

    /** The prepared XA transactions, null when there are none. */
    public synchronized collxnVector getTxnList() {
        return xaTxnList;
    }

    synchronized int register(transxnBase t) {
        active.addElement(t);
        return nextId++;
    }

    synchronized void unregister(transxnBase t) {
        active.removeElement(t);
        Session s = sessionManager.getCurrentSession();
        if (s != null && s.getTransaction() == t) {
            s.setTransaction(null);
        }
        if (threadTxn.get() == t) {
            threadTxn.remove();
        }
    }

    /** True while a transaction holds changes it has not committed. */
    public synchronized boolean hasUncommittedChanges() {
        for (int i = 0; i < active.size(); i++) {
            if (active.elementAt(i).hasChanges()) {
                return true;
            }
        }
        return false;
    }

    public synchronized int getNextTransactionId() {
        return nextId;
    }

    /** Ids from here on are new (recovery and open read the ids used before). */
    public synchronized void setNextTransactionId(int id) {
        nextId = Math.max(nextId, id);
    }
}
