package com.taldevex.dbga;

import java.util.Properties;

/**
 * The settings of the engine: global ones, shared by the process, each a name and a text value.
 * The database home (where the files of a database live) defaults to the working directory.
 */
public class dbgaProperties {
    /** Setting: the directory that holds the databases' files. */
    public static final String DATABASE_HOME = "database.home";
    /** Setting: "true" opens the database files for synchronous writes ("rwd"). */
    public static final String CACHE_SYNCWRITE = "cache.syncwrite";
    public static final String CACHE_SIZE = "cache.size";
    /** Setting: the page size in bytes of new databases. */
    public static final String DATABASE_PAGESIZE = "database.pagesize";
    /** Setting: milliseconds a transaction waits for a table lock. */
    public static final String LOCK_TIMEOUT = "lock.timeout";
    public static final String DATABASE_CRYPTO = "database.crypto.algorithm";
    public static final String COMMUNICATION_CRYPTO = "communication.crypto.algorithm";
    public static final String EMBEDDED_LICENSE = "embedded.license";

    private static final dbgaProperties global = new dbgaProperties();

    private final Properties settings = new Properties();
    private Properties license = new Properties();
    private boolean lockDisable = false;

    public static dbgaProperties getGlobaldbgaProperties() {
        return global;
    }

    /** The settings of the connection this thread is making (its URL's name=value pairs). */
    private static final ThreadLocal<dbgaProperties> local = new ThreadLocal<dbgaProperties>();

    public static dbgaProperties getLocaldbgaProperties() {
        if (local.get() == null) {
            local.set(new dbgaProperties());
        }
        return local.get();
    }

    /** Drops this thread's connection settings once the connection is made. */
    public static void removeFromThreadLocal() {
        local.remove();
    }

    /**
     * Called once a connection has been made with the global settings. Settings stay open to
     * later connections' URLs, so nothing is closed off here.
     */
    public static void setGlobaldbgaPropertiesReady() {
    }

    /** A setting a connection's URL gives for the whole process; the last one given wins. */
    public void setupProcessBasedINIParams(String name, String value) {
        setProperty(name, value, true);
    }

    /**
     * Sets a setting; with override false an existing value is kept.
     */
    public synchronized void setProperty(String name, String value, boolean override) {
        if (value == null) {
            settings.remove(name);
        } else if (override || settings.getProperty(name) == null) {
            settings.setProperty(name, value);
        }
    }

    public synchronized String getProperty(String name, String defaultValue) {
        return settings.getProperty(name, defaultValue);
    }

    public String getPropertiesDatabaseHome() {
        return getProperty(DATABASE_HOME, System.getProperty("user.dir"));
    }

    /** The number of pages the page cache is taken to hold (for the optimizer's costs). */
    public long getPropertiesCacheSize() {
        return Long.parseLong(getProperty(CACHE_SIZE, "1024"));
    }

    public boolean getPropertiesCacheSyncWrite() {
        return "true".equalsIgnoreCase(getProperty(CACHE_SYNCWRITE, "false"));
    }

    public String getPropertiesEmbeddedLicense() {
        return getProperty(EMBEDDED_LICENSE, null);
    }

    public String getPropertiesDatabaseCryptoAlgorithm() {
        return getProperty(DATABASE_CRYPTO, "<none>");
    }

    public String getPropertiesCommunicationCryptoAlgorithm() {
        return getProperty(COMMUNICATION_CRYPTO, "<none>");
    }

    /** Keeps the values a licence check read (licensee, expiration, autoexpire, ...). */
    public synchronized void setLicenseProperties(Properties props) {
        license = props;
    }

    public synchronized String getExpiration() {
        return license.getProperty("expiration");
    }

    /** The licence expiration as milliseconds, 0 when there is none or it cannot be read. */
    public long getExpirationLong() {
        String exp = getExpiration();
        if (exp == null) {
            return 0;
        }
        try {
            return java.sql.Date.valueOf(exp.trim()).getTime();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public synchronized String getLicensee() {
        return license.getProperty("licensee");
    }

    /** The licence's database size, 0 when there is none or it cannot be read. */
    public synchronized int getDatabaseSize() {
        try {
            return Integer.parseInt(license.getProperty("database_size", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized String getAutoExpire() {
        return license.getProperty("autoexpire");
    }

    public synchronized String getVersion() {
        return license.getProperty("version");
    }

    public synchronized String getEncryption() {
        return license.getProperty("encryption", "false");
    }

    /** Turns the table locks off, as for read-only media. */
    public synchronized void setPropertyLockDisable(boolean disable) {
        lockDisable = disable;
    }

    public synchronized boolean getPropertyLockDisable() {
        return lockDisable;
    }
}
