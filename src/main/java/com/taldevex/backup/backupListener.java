package com.taldevex.backup;

/**
 * Told of a table backup's or restore's progress.
 */
public interface backupListener
{
}
