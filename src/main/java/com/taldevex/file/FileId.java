package com.taldevex.file;

/**
 * The number of a file of a database: 0 is the main file, N is name$N.dbn.
 */
public class FileId {
    private final int id;

    public FileId(int id) {
        this.id = id;
    }

    /** The key of this file in the FileIdMapManager. */
    public int getMapKey() {
        return id;
    }
}
