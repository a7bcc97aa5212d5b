package com.taldevex.tools;

/**
 * Copies a database's files to a backup directory.
 */
public interface toolsBackup {
    void copyDatabaseFiles(String filePaths[], String toPath) throws Exception;
}
