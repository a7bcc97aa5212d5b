package com.taldevex.backup;

/**
 * Told of a table backup's or restore's progress.
 */
public interface backupListener
{
    /** The files of the table of that name have been copied. */
    void tableCopied(String tableName);
}
