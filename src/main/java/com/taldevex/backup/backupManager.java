package com.taldevex.backup;

/**
 * The backup and restore of tables of a database; driven by the connection.
 */
public class backupManager {
}
