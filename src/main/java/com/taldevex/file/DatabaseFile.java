package com.taldevex.file;

import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file of fixed-size pages over a RandomAccessFile.
 */
public class DatabaseFile {
    private final RandomAccessFile file;
    private final int pageSize;

    DatabaseFile(RandomAccessFile file, int pageSize) {
        this.file = file;
        this.pageSize = pageSize;
    }

    /**
     * The file of that name in the database home; a bare database name (no '.') gives the
     * database's main file, name.dbn in lower case.
     */
    public static File toFile(String name) {
        if (name.indexOf('.') < 0) {
            name = name.toLowerCase() + ".dbn";
        }
        return new File(getHomeDirectory(), name);
    }

    /** The database home, a setting that defaults to the working directory. */
    public static File getHomeDirectory() {
        return new File(dbgaProperties.getGlobaldbgaProperties().getPropertiesDatabaseHome());
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Reads page n into buf; a page past the end reads as zeros. */
    public synchronized void readPage(int n, byte[] buf) throws IOException {
        long pos = (long) n * pageSize;
        java.util.Arrays.fill(buf, (byte) 0);
        if (pos >= file.length()) {
            return;
        }
        file.seek(pos);
        int done = 0;
        while (done < pageSize) {
            int r = file.read(buf, done, pageSize - done);
            if (r < 0) {
                break;
            }
            done += r;
        }
    }

    public synchronized void writePage(int n, byte[] buf) throws IOException {
        file.seek((long) n * pageSize);
        file.write(buf, 0, pageSize);
    }

    public synchronized void sync() throws IOException {
        file.getFD().sync();
    }

    public synchronized void close() throws IOException {
        file.close();
    }
}
