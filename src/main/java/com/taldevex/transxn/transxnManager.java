package com.taldevex.transxn;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.TableLock;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;
import com.taldevex.wal.LogEntry;

import java.util.Vector;

import javax.transaction.xa.XAResource;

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
            t = new transxnBase(s != null ? s.getIsolationLevel() : 4, 2, 1);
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

    /**
     * The XA branches not yet committed or rolled back, null when there are none. Each is
     * {transxnXid, transxnBase, state}: 1 joined to a session, 2 ended, 3 prepared. A branch lives
     * on when its session ends, and the database stays open while there are branches; prepared
     * ones come back when the database is opened again.
     */
    public synchronized collxnVector getTxnList() {
        return xaTxnList;
    }

    private synchronized Object[] branch(int format, byte[] globalId, byte[] qualifier) {
        for (int i = 0; xaTxnList != null && i < xaTxnList.size(); i++) {
            Object[] b = (Object[]) xaTxnList.elementAt(i);
            if (((transxnXid) b[0]).matches(format, globalId, qualifier)) {
                return b;
            }
        }
        return null;
    }

    /** The branch in that state, else 25025. */
    private synchronized Object[] branch(int format, byte[] globalId, byte[] qualifier, int state) throws dbexcpException {
        Object[] b = branch(format, globalId, qualifier);
        if (b == null || ((Integer) b[2]).intValue() != state) {
            throw new dbexcpException(dbexcpConstants.dbexcpXATranNotFound, new String(globalId));
        }
        return b;
    }

    /**
     * Joins the current session to a branch: a new one of a new transaction (25024 if the id is
     * taken), or with TMJOIN or TMRESUME an ended one. 25027 while the session has a
     * transaction. Returns the branch's transaction id.
     */
    public synchronized int startXA(int format, byte[] globalId, byte[] qualifier, int flags, int accessMode)
            throws dbexcpException {
        Session s = sessionManager.getCurrentSession();
        if (s.getTransaction() != null) {
            throw new dbexcpException(dbexcpConstants.dbexcpTxnInUse);
        }
        Object[] b;
        if ((flags & (XAResource.TMJOIN | XAResource.TMRESUME)) != 0) {
            b = branch(format, globalId, qualifier, 2);
        } else {
            if (branch(format, globalId, qualifier) != null) {
                throw new dbexcpException(dbexcpConstants.dbexcpXATranExist, new String(globalId));
            }
            b = new Object[] {new transxnXid(format, globalId, qualifier),
                    new transxnBase(s.getIsolationLevel(), accessMode, 1), null};
            if (xaTxnList == null) {
                xaTxnList = new collxnVector();
            }
            xaTxnList.addElement(b);
        }
        b[2] = Integer.valueOf(1);
        s.setTransaction((transxnBase) b[1]);
        return ((transxnBase) b[1]).getTransactionId();
    }

    /** Whether the transaction is an XA branch's. */
    public synchronized boolean isBranch(transxnBase t) {
        for (int i = 0; xaTxnList != null && i < xaTxnList.size(); i++) {
            if (((Object[]) xaTxnList.elementAt(i))[1] == t) {
                return true;
            }
        }
        return false;
    }

        /** Parts the current session from its branch, which keeps its work. */
    public synchronized void endXA(int format, byte[] globalId, byte[] qualifier) throws dbexcpException {
        Object[] b = branch(format, globalId, qualifier, 1);
        Session s = sessionManager.getCurrentSession();
        if (s.getTransaction() != b[1]) {
            throw new dbexcpException(dbexcpConstants.dbexcpXATranNotFound, new String(globalId));
        }
        s.setTransaction(null);
        b[2] = Integer.valueOf(2);
    }

    /**
     * Prepares an ended branch: XA_OK, its work is in the log and it waits for commit or rollback,
     * through a restart too; a branch that changed nothing is committed at once, XA_RDONLY.
     */
    public int prepareXA(int format, byte[] globalId, byte[] qualifier) throws dbexcpException {
        Object[] b = branch(format, globalId, qualifier, 2);
        transxnBase t = (transxnBase) b[1];
        if (!t.hasChanges()) {
            t.commit();
            return XAResource.XA_RDONLY;
        }
        t.prepare(format, globalId, qualifier);
        b[2] = Integer.valueOf(3);
        return XAResource.XA_OK;
    }

    /** Commits a prepared branch, or in one phase an ended one. */
    public void commitXA(int format, byte[] globalId, byte[] qualifier, boolean onePhase)
            throws dbexcpException {
        ((transxnBase) branch(format, globalId, qualifier, onePhase ? 2 : 3)[1]).commit();
    }

    /** Undoes an ended or prepared branch. */
    public void rollbackXA(int format, byte[] globalId, byte[] qualifier) throws dbexcpException {
        Object[] b = branch(format, globalId, qualifier);
        if (b == null || ((Integer) b[2]).intValue() == 1) {
            throw new dbexcpException(dbexcpConstants.dbexcpXATranNotFound, new String(globalId));
        }
        ((transxnBase) b[1]).rollback();
    }

    /**
     * Recovery: brings back a branch prepared before the database closed, from its PREPARE entry
     * and its changes (LogEntry, applied to the pages already), with locks on the tables changed.
     */
    public void recoverPrepared(LogEntry prepare, collxnVector entries) throws dbexcpException {
        transxnBase t = new transxnBase(prepare.getTransactionId());
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            if (e.getKind() == transxnBase.FILE_FREE) {
                transxnBase.freeFileAtCommit(t, e.getFileNumber());
            } else {
                t.rowChanged(e.getKind(), e.getTableId(), e.getFileNumber(), e.getTreeKind(), e.getOldBytes(),
                        e.getNewBytes(), false);
            }
            if (e.getTableId() != 0) {
                sessionManager.getCurrentDatabase().getLockManager().lock(t, new TableLock(e.getTableId()), (byte) 2,
                        false, false);
            }
        }
        synchronized (this) {
            if (xaTxnList == null) {
                xaTxnList = new collxnVector();
            }
            xaTxnList.addElement(new Object[] {new transxnXid(prepare.getTableId(), prepare.getOldBytes(),
                    prepare.getNewBytes()), t, Integer.valueOf(3)});
        }
    }

    /** The ids (transxnXid) of the prepared branches. */
    public synchronized Object[] recoverXA() {
        collxnVector v = new collxnVector();
        for (int i = 0; xaTxnList != null && i < xaTxnList.size(); i++) {
            Object[] b = (Object[]) xaTxnList.elementAt(i);
            if (((Integer) b[2]).intValue() == 3) {
                v.addElement(b[0]);
            }
        }
        Object[] xids = new Object[v.size()];
        for (int i = 0; i < xids.length; i++) {
            xids[i] = v.elementAt(i);
        }
        return xids;
    }

    /** Undoes the branch the current session is joined to, if any. */
    public void closeXA() throws dbexcpException {
        transxnBase t = sessionManager.getCurrentSession().getTransaction();
        boolean isBranch = false;
        synchronized (this) {
            for (int i = 0; t != null && xaTxnList != null && i < xaTxnList.size(); i++) {
                isBranch |= ((Object[]) xaTxnList.elementAt(i))[1] == t;
            }
        }
        if (isBranch) {
            t.rollback();
        }
    }

    synchronized void registerPrepared(transxnBase t) {
        active.addElement(t);
    }

    synchronized int register(transxnBase t) {
        active.addElement(t);
        return nextId++;
    }

    synchronized void unregister(transxnBase t) {
        active.removeElement(t);
        // an ended transaction's branch is done
        for (int i = 0; xaTxnList != null && i < xaTxnList.size(); i++) {
            if (((Object[]) xaTxnList.elementAt(i))[1] == t) {
                xaTxnList.removeElementAt(i);
                if (xaTxnList.isEmpty()) {
                    xaTxnList = null;
                }
                break;
            }
        }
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
