package com.taldevex.cache;

/**
 * The page cache of the open database. The database class extends it; until one is open, this
 * base stands for a new database.
 */
public class cacheManager {
    private static cacheManager current = new cacheManager();

    /**
     * Returns the cache manager of the current database.
     */
    public static cacheManager getCacheManager() {
        return current;
    }

    /**
     * Version of the on-disk format; above 2, numbers are stored without trailing zero digits.
     * Without an open database the format is version 3.
     */
    public int getMediaDbVersion() {
        return 3;
    }
}
