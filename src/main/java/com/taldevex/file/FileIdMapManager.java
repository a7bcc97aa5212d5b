package com.taldevex.file;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dcbpg.DcbPage;
import com.taldevex.dcbpg.DcbPageFactory;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Hands out the file numbers of the current database and keeps each file's page size. The map
 * lives in the DCB page (page 1 of the main file). While logging is on, each file handed out or
 * freed is a change of the current transaction: logged at its commit, undone at its rollback.
 */
public class FileIdMapManager {
    private int pageSizeInK = 4;
    private boolean suppressLogging = false;
    private boolean loaded = false;
    private int nextNumber = 1;
    private int count = 0;
    private int[] numbers = new int[16];
    private int[] sizes = new int[16];

    public void setSuppressLogging(boolean suppress) {
        suppressLogging = suppress;
    }

    /** The page size of files made from now on, as the media records it. */
    public void setPageSizeInK(int sizeInK) {
        pageSizeInK = sizeInK;
    }

    public synchronized int getPageSizeInK(int key) throws dbexcpException {
        load();
        for (int i = 0; i < count; i++) {
            if (numbers[i] == key) {
                return sizes[i];
            }
        }
        return pageSizeInK;
    }

    public synchronized boolean isAllocated(int fileNumber) throws dbexcpException {
        load();
        for (int i = 0; i < count; i++) {
            if (numbers[i] == fileNumber) {
                return true;
            }
        }
        return false;
    }

    private DcbPage dcb() throws dbexcpException {
        return (DcbPage) cacheManager.getCacheManager().getPage(1, new DcbPageFactory());
    }

    private void load() throws dbexcpException {
        if (!loaded) {
            refresh();
        }
    }

    /** Reads the map again from the DCB page. */
    public synchronized void refresh() throws dbexcpException {
        DcbPage p = dcb();
        count = p.getFileCount();
        numbers = new int[Math.max(16, count)];
        sizes = new int[Math.max(16, count)];
        for (int i = 0; i < count; i++) {
            numbers[i] = p.getFileNumber(i);
            sizes[i] = p.getFilePageSizeInK(i);
        }
        nextNumber = Math.max(1, p.getNextFileNumber());
        p.release();
        loaded = true;
    }

    private void store() throws dbexcpException {
        DcbPage p = dcb();
        if (count > p.getFileCapacity()) {
            p.release();
            throw new dbexcpException(dbexcpConstants.dbexcpSpaceMgrError, "file map full");
        }
        p.setFiles(numbers, sizes, count);
        p.setNextFileNumber(nextNumber);
        p.release();
    }

    /** Writes the map to the DCB page and the page to disk. */
    public synchronized void save() throws dbexcpException {
        load();
        store();
        DcbPage p = dcb();
        cacheManager.getCacheManager().forceWrite(p);
        p.release();
    }

    /** Hands out the next file number. */
    public synchronized int allocate() throws dbexcpException {
        load();
        int n = nextNumber;
        add(n);
        log(transxnBase.FILE_ALLOC, n);
        return n;
    }

    /** Takes file number n into the map (recovery and rollback use it). */
    public synchronized void add(int n) throws dbexcpException {
        load();
        if (isAllocated(n)) {
            return;
        }
        if (count == numbers.length) {
            numbers = java.util.Arrays.copyOf(numbers, count * 2);
            sizes = java.util.Arrays.copyOf(sizes, count * 2);
        }
        numbers[count] = n;
        sizes[count] = pageSizeInK;
        count++;
        nextNumber = Math.max(nextNumber, n + 1);
        store();
    }

    /** Takes file number n off the map; its file is deleted by the caller (btree.TreeFile.freeFile). */
    public synchronized void free(int n) throws dbexcpException {
        load();
        for (int i = 0; i < count; i++) {
            if (numbers[i] == n) {
                numbers[i] = numbers[count - 1];
                sizes[i] = sizes[count - 1];
                count--;
                store();
                return;
            }
        }
    }

    private void log(int kind, int n) throws dbexcpException {
        if (suppressLogging) {
            return;
        }
        transxnManager tm = sessionManager.getCurrentDatabase() == null ? null
                : sessionManager.getCurrentDatabase().getTxnManager();
        transxnBase t = tm == null ? null : tm.getCurrentTransaction();
        if (t != null) {
            t.fileChanged(kind, n);
        }
    }

    /** Writes the file map to the debug log. */
    public synchronized void traceFiles(String dbname) throws dbexcpException {
        load();
        StringBuffer sb = new StringBuffer("files of ").append(dbname).append(':');
        for (int i = 0; i < count; i++) {
            sb.append(' ').append(numbers[i]).append('/').append(sizes[i]).append('K');
        }
        sessionManager.printDebugInfo(sb.toString());
    }
}
