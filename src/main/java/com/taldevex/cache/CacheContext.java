package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.DatabaseFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The open files of one database and their names: the main file name.dbn (file 0) and
 * name$N.dbn for file number N.
 */
public class CacheContext {
    private final String lowerName;
    private final Hashtable<Integer, DatabaseFile> files = new Hashtable<Integer, DatabaseFile>();

    public CacheContext(String dbname) {
        lowerName = dbname.toLowerCase();
    }

    /** The manager of the database's files: this context. */
    public CacheContext getFileManager() {
        return this;
    }

    /** The directory the database's files live in, the database home; 2003 once they are closed. */
    public java.io.File getDatabaseDirectory() throws dbexcpException {
        if (getFile(0) == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpNoConnectionExists);
        }
        return DatabaseFile.getHomeDirectory();
    }

    public String getDatabaseFileName() {
        return lowerName + ".dbn";
    }

    public String getFileName(int fileId) {
        return fileId == 0 ? getDatabaseFileName() : lowerName + "$" + fileId + ".dbn";
    }

    public DatabaseFile getFile(int fileId) {
        return files.get(fileId);
    }

    public void putFile(DatabaseFile file, int fileId) {
        files.put(fileId, file);
    }

    public void setMainFile(DatabaseFile file) {
        files.put(0, file);
    }

    /** Closes and forgets file N (file 0 stays). */
    public void closeFile(int fileId) throws dbexcpException {
        DatabaseFile f = files.remove(fileId);
        if (f != null) {
            try {
                f.close();
            } catch (IOException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
            }
        }
    }

    public void sync() throws dbexcpException {
        try {
            for (Enumeration<DatabaseFile> e = files.elements(); e.hasMoreElements();) {
                e.nextElement().sync();
            }
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
        }
    }

    /** Closes every file. */
    public void release() throws dbexcpException {
        IOException failed = null;
        for (Enumeration<DatabaseFile> e = files.elements(); e.hasMoreElements();) {
            try {
                e.nextElement().close();
            } catch (IOException ex) {
                failed = ex;
            }
        }
        files.clear();
        if (failed != null) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, failed.toString());
        }
    }
}
