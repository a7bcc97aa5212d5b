package com.taldevex.lock;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnManager;

import java.util.Vector;

/**
 * The table locks of a database, held by transactions until they end. Mode 1 is shared, mode 2
 * exclusive; a transaction may hold both on a table.
 */
public class LockManager {
    /** Each held lock: {owner, table id, mode}. */
    private final Vector<Object[]> held = new Vector<Object[]>();

    /** The lock manager of the current database. */
    public static LockManager getInstance() {
        return sessionManager.getCurrentDatabase().getLockManager();
    }

    private boolean conflicts(Object owner, int tableId, int mode) {
        for (int i = 0; i < held.size(); i++) {
            Object[] h = held.elementAt(i);
            if (h[0] != owner && ((Integer) h[1]).intValue() == tableId
                    && (mode == 2 || ((Integer) h[2]).intValue() == 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Locks the table for owner (null: the current transaction).
     * @param wait wait for a conflicting lock to go, up to the "lock.timeout" setting (ms)
     * @param instant only check that the lock could be had, holding nothing
     */
    public synchronized void lock(Object owner, TableLock lock, byte mode, boolean wait, boolean instant)
            throws dbexcpException {
        if (dbgaProperties.getGlobaldbgaProperties().getPropertyLockDisable()) {
            return;
        }
        if (owner == null) {
            owner = transxnManager.current();
            if (owner == null) {
                throw new dbexcpException(dbexcpConstants.dbexcpITSNoActiveSQLX);
            }
        }
        int tableId = lock.getTableId();
        long until = System.currentTimeMillis() + Long.parseLong(
                dbgaProperties.getGlobaldbgaProperties().getProperty(dbgaProperties.LOCK_TIMEOUT, "10000"));
        while (conflicts(owner, tableId, mode)) {
            long left = until - System.currentTimeMillis();
            if (!wait) {
                throw new dbexcpException(dbexcpConstants.dbexcpTableLockNotCompatible, new Object[] {Integer.valueOf(tableId)});
            }
            if (left <= 0) {
                throw new dbexcpException(dbexcpConstants.dbexcpLockTimeOut, new Object[] {Integer.valueOf(tableId)});
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpLockTimeOut, new Object[] {Integer.valueOf(tableId)});
            }
        }
        if (instant) {
            return;
        }
        for (int i = 0; i < held.size(); i++) {
            Object[] h = held.elementAt(i);
            if (h[0] == owner && ((Integer) h[1]).intValue() == tableId && ((Integer) h[2]).intValue() == mode) {
                return;
            }
        }
        held.addElement(new Object[] {owner, Integer.valueOf(tableId), Integer.valueOf(mode)});
    }

    /** Drops every lock of owner. */
    public synchronized void releaseAll(Object owner) {
        for (int i = held.size() - 1; i >= 0; i--) {
            if (held.elementAt(i)[0] == owner) {
                held.removeElementAt(i);
            }
        }
        notifyAll();
    }

    /** One line per lock held: its transaction, table and mode. */
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < held.size(); i++) {
            Object[] h = held.elementAt(i);
            sb.append(h[0]).append(": table ").append(h[1])
                    .append(((Integer) h[2]).intValue() == 2 ? " exclusive" : " shared").append('\n');
        }
        return sb.toString();
    }
}
