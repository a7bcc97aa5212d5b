package com.taldevex.tools;

/**
 * The tables a backup or restore works on, by name, and the directory the backup is in.
 */
public class toolsBackupTable
{
    private final String[] tableNames;
    private final String path;

    public toolsBackupTable(String[] tableNames, String path) {
        this.tableNames = tableNames;
        this.path = path;
    }

    public String[] getTableNames() {
        return tableNames;
    }

    public String getPath() {
        return path;
    }
}
