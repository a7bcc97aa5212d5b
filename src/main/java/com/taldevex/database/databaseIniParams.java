package com.taldevex.database;

import com.taldevex.dbga.dbgaProperties;

/**
 * The settings a database takes when it is made: read once from the global settings.
 */
public class databaseIniParams {
    private final int pageSize;

    public databaseIniParams() {
        String size = dbgaProperties.getGlobaldbgaProperties()
                .getProperty(dbgaProperties.DATABASE_PAGESIZE, "4096");
        int bytes;
        try {
            bytes = Integer.parseInt(size.trim());
        } catch (NumberFormatException e) {
            bytes = 4096;
        }
        // whole kilobytes, at least 1K
        pageSize = Math.max(1, bytes / 1024) * 1024;
    }

    /** The page size of new database files, in bytes. */
    public int getDatabasePageSize() {
        return pageSize;
    }
}
