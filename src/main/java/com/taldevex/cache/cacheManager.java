package com.taldevex.cache;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.DatabaseFile;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The page cache of the open database. The database class extends it; until one is open, this
 * base stands for a new database. Pages stay in memory once read; dirty pages are written at a
 * checkpoint, at close, or when forced.
 */
public class cacheManager {
    private static final cacheManager current = new cacheManager();
    private static final ThreadLocal<cacheManager> bound = new ThreadLocal<cacheManager>();

    private final HashMap<Long, CachePage> pages = new HashMap<Long, CachePage>();

    /**
     * Returns the cache manager of the current database: the current session's database, else
     * the database this thread is setting up, else the base.
     */
    public static cacheManager getCacheManager() {
        Session s = sessionManager.getCurrentSession();
        if (s != null) {
            return s.getDatabase();
        }
        cacheManager cm = bound.get();
        return cm != null ? cm : current;
    }

    /**
     * Version of the on-disk format; above 2, numbers are stored without trailing zero digits.
     * Without an open database the format is version 3.
     */
    public int getMediaDbVersion() {
        return 3;
    }

    /** The version of the format this engine writes. */
    public int getDbVersion() {
        return 3;
    }

    public int getDefaultPageSizeInK() {
        return 4;
    }

    public CacheContext getCacheContext() {
        return null;
    }

    public DatabaseFile getDatabaseFile(int fileId) throws dbexcpException {
        return getCacheContext().getFile(fileId);
    }

    /**
     * Empties the cache. A thread without a session (one creating a database) works on this
     * database until it closes it.
     */
    public void allocateBuffers() throws IOException {
        synchronized (pages) {
            pages.clear();
        }
        if (sessionManager.getCurrentSession() == null) {
            bound.set(this);
        }
    }

    private static long key(int fileId, int pageId) {
        return ((long) fileId << 32) | (pageId & 0xFFFFFFFFL);
    }

    /** Page pageId of the main file. */
    public CachePage getPage(int pageId, cacheIPageFactory f) throws dbexcpException {
        return getPage(0, pageId, f);
    }

    /** Page pageId of file fileId, read from the file unless the cache holds it. */
    public CachePage getPage(int fileId, int pageId, cacheIPageFactory f) throws dbexcpException {
        if (f == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrPageFactoryNull);
        }
        synchronized (pages) {
            CachePage p = pages.get(key(fileId, pageId));
            if (p == null) {
                DatabaseFile file = getDatabaseFile(fileId);
                byte[] image = new byte[file.getPageSize()];
                try {
                    file.readPage(pageId, image);
                } catch (IOException e) {
                    throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
                }
                p = f.makePage(pageId);
                p.fileId = fileId;
                p.image = image;
                int type = p.getPageType();
                if (type != 0 && type != f.getPageType()) {
                    throw new dbexcpException(dbexcpConstants.dbexcpCacheFileIntegrityError, new Object[] {Integer.valueOf(fileId), Integer.valueOf(pageId)});
                }
                pages.put(key(fileId, pageId), p);
            }
            p.fixCount++;
            return p;
        }
    }

    /** Page zero of the main file; with newPage a fresh one. */
    public CachePage getPageZero(int pageId, cacheIPageFactory f, boolean newPage) throws dbexcpException {
        return newPage ? getNewPage(pageId, f) : getPage(pageId, f);
    }

    public CachePage getNewPage(int pageId, cacheIPageFactory f) throws dbexcpException {
        return getNewPage(0, pageId, f);
    }

    /** A fresh page pageId of file fileId, formatted for its type, replacing what was there. */
    public CachePage getNewPage(int fileId, int pageId, cacheIPageFactory f) throws dbexcpException {
        if (f == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrPageFactoryNull);
        }
        CachePage p = f.makePage(pageId);
        p.fileId = fileId;
        p.image = new byte[getDatabaseFile(fileId).getPageSize()];
        synchronized (pages) {
            pages.put(key(fileId, pageId), p);
        }
        p.format(f.getPageType());
        p.dirty = true;
        p.fixCount++;
        return p;
    }

    /** Writes the page to its file now. */
    public void forceWrite(CachePage p) throws dbexcpException {
        try {
            getDatabaseFile(p.fileId).writePage(p.pageId, p.image);
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
        }
        p.dirty = false;
    }

    /**
     * Writes every dirty page. While a transaction holds uncommitted changes the pages wait: the
     * log holds committed work only, so the files must not get uncommitted work.
     * @return false if the pages waited
     */
    public boolean writeAllBuffers() throws dbexcpException {
        if (this instanceof database && ((database) this).getTxnManager() != null
                && ((database) this).getTxnManager().hasUncommittedChanges()) {
            return false;
        }
        synchronized (pages) {
            for (Iterator<CachePage> it = pages.values().iterator(); it.hasNext();) {
                CachePage p = it.next();
                if (p.dirty) {
                    forceWrite(p);
                }
            }
        }
        return true;
    }

    public void writeAllBuffersAndCheckpoint() throws dbexcpException {
        writeAllBuffers();
        ((database) this).getCheckPointManager().checkpoint(false);
    }

    /** Forgets the pages of file fileId, unwritten. */
    public void dropFilePages(int fileId) {
        synchronized (pages) {
            for (Iterator<CachePage> it = pages.values().iterator(); it.hasNext();) {
                if (it.next().fileId == fileId) {
                    it.remove();
                }
            }
        }
    }

    /** Forgets every page; the thread stops standing for this database. */
    public void closeDatabase() throws dbexcpException {
        synchronized (pages) {
            pages.clear();
        }
        if (bound.get() == this) {
            bound.remove();
        }
    }
}
