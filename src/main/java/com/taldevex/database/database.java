/*
 * Builds and tears down the full environment for one named database on top of the cacheManager
 * base. openDatabase first creates a fresh set of managers, then opens the main file: it picks a
 * read/write or read-only mode, takes a SystemLock when the file is writable, and reads page zero
 * to adopt the version and page size stored on the media. It then optionally runs recovery,
 * checkpoints, sprel loading, trace settings and a boot transaction. createDatabase opens a new
 * database without recovery and writes pages 0 to 3 in a fixed order. closeDatabase and
 * deleteDatabase flush or remove the files, release the managers and drop the lock, and the
 * session count triggers release when the last session leaves.
 */
package com.taldevex.database;

import com.taldevex.api.ApiCache;
import com.taldevex.backup.backupManager;
import com.taldevex.btree.BtreeManager;
import com.taldevex.cache.cacheManager;
import com.taldevex.cache.CachePage;
import com.taldevex.cache.CacheContext;
import com.taldevex.cdbase.DebugSettings;
import com.taldevex.ckpoint.CheckPointManager;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dcbpg.DcbPageFactory;
import com.taldevex.def.DefCache;
import com.taldevex.dpage.PageZeroFactory;
import com.taldevex.dpage.PageZero;
import com.taldevex.exclude.excludeList;
import com.taldevex.file.PrefixFilter;
import com.taldevex.file.DatabaseFile;
import com.taldevex.file.FileIdMapManager;
import com.taldevex.file.FileId;
import com.taldevex.file.NetworkHost;
import com.taldevex.file.ScratchFiles;
import com.taldevex.jdbc.jdbcConnPoolManager;
import com.taldevex.lock.LockManager;
import com.taldevex.recovery.RecoveryManager;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.SpaceMapPageFactory;
import com.taldevex.spmgr.SpaceManager;
import com.taldevex.sprel.SprelManager;
import com.taldevex.syscat.CatalogPageFactory;
import com.taldevex.syscat.ObjectCatalogRow;
import com.taldevex.syscat.CatalogIds;
import com.taldevex.table.TableManager;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.util.LicenseChecker;
import com.taldevex.wal.WalManager;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * database is a cacheManager that creates the full
 * database environment for a given database.
 */

public class database extends cacheManager {

    // instance variables

    private int dbid;               // id of this database
    private String databaseName;    // name of this database
    private databaseTraceLog traceLog; // the database trace log
    /**
     * Raised once per session. startBootTransaction runs only when the count is exactly 1, and
     * decSessionCount releases the database when it falls back to 0.
     */
    private int sessionCount = 0;   // incremented with each new session opened
    private SystemLock systemLock = null; // the reference to the SystemLock
    /**
     * Starts as "rwd" or "rw" from the global settings, but openDatabaseFile lowers it to "rw" if
     * the platform rejects "rwd". Every later file opened by getDatabaseFile uses the lowered
     * mode.
     */
    private String openMode;        // string for RandomAccessFile (rw or rwd)
    /**
     * Set only by openDatabaseFile, for an existing file that cannot be opened for writing. After
     * that, getDatabaseFile opens files with "r" or substitutes scratch files.
     */
    private boolean readOnly = false; // If true, this is read only media
    private boolean syncWrite;      // should we attempt the new IO
    /**
     * Read from page zero on open, or set to the current version by createDatabase. isNewMedia and
     * isOldDatabase compare against it.
     */
    private int mediaDbVersion;     // version recorded on the media
    /**
     * Held in bytes; the InK getters divide by 1024. openDatabaseFile replaces it with the page
     * size stored on the media when that size differs.
     */
    private int defaultPageSize;    // default page size
    private boolean shutdownCalled = false; // shutdown condition var
    private boolean newDatabase;    // indicates if this is a new database
    /**
     * Zero outside boot. createDatabase sets it to 1 while the initial pages are written.
     */
    private int bootPass = 0;       // Tells us what pass of the boot we are doing
    /**
     * Lets a second openDatabase return at once and a second closeDatabase do nothing.
     * closeDatabase clears it in a finally block even when closing fails.
     */
    private boolean open = false;   // Tells us if the database is open or not
    private CacheContext cacheContext;     // the cacheContext for the current db
    private ApiCache apiCache;       // the api cache
    private DefCache defCache;     // the definition cache
    private FileIdMapManager fileIdMapManager; // maps file ids to the database files
    private WalManager walManager;   // manages the Write-Ahead-logs
    private jdbcConnPoolManager connPoolManager;
    private CheckPointManager checkPointManager; // manages checkpoints
    private RecoveryManager recoveryManager; // manages the recovery of the system
    private LockManager lockManager; // the lock manager
    private transxnManager txnManager; // the transaction manager for this database
    private backupManager backupMgr;
    private SpaceManager spaceManager; // the space manager
    private SprelManager sprelManager; // the sprel manager
    private databaseIniParams iniParams;
    /**
     * Keeps the first error passed to condSetFatalError. While it is set, closeDatabase skips
     * writing buffers and checkpointing.
     */
    private dbexcpException fatalError;
    private boolean systemSchemaHasUnicodeFields = false;  // Used for upgrading older schemas

    /**
     * Constructor that sets the id and name of the database being managed,
     * and takes the page size and the file mode from the settings.
     */
    public database(int dbid, String dbname) {
        // Created first because both the trace log and the default page size are read from it.
        iniParams = new databaseIniParams();
        this.dbid = dbid;
        databaseName = dbname;
        traceLog = new databaseTraceLog(databaseName, iniParams);
        defaultPageSize = iniParams.getDatabasePageSize();
        // In RandomAccessFile mode "rwd", every update to file content is written synchronously to
        // storage. syncWrite records this choice so that syncDataPages can skip its explicit sync.
        if (dbgaProperties.getGlobaldbgaProperties().getPropertiesCacheSyncWrite()) {
            openMode = "rwd";
            syncWrite = true;
        } else {
            openMode = "rw";
            syncWrite = false;
        }
    }

    public databaseIniParams getDatabaseIniParams() {
        return iniParams;
    }

    /*
     * This method tries to open a database. It returns false,
     * if page zero shows that a shrink operation was in progress
     * on that database.
     */

    public final synchronized boolean openDatabase(String name, boolean newDatabase, boolean recover)
    throws dbexcpException {

        // An already open database returns true without re-reading the arguments, so newDatabase
        // and recover are ignored on a second call.
        if (open) {
            return true;
        }
        this.newDatabase = newDatabase;

        if (sessionManager.getSessionManager().getServerFlag()) {
            sessionManager.getSessionManager().verifyMultipleDatabases(name);
        }

        File dbFile = DatabaseFile.toFile(name);

	/*
	 * Make sure that, for non-shared protocol, the database
	 * physically exists at this point (if it is supposed to)?
	 */
        try {
            // An existing database must already be on disk. Embedded and server mode throw
            // different errors, and the embedded error also carries the database home directory.
            if (!newDatabase && !NetworkHost.exists(dbFile)) {
                if (sessionManager.getSessionManager().getNewEmbeddedFlag()) {
                    Object[] args = new Object[2];
                    args[0] = name;
                    args[1] = dbgaProperties.getGlobaldbgaProperties().getPropertiesDatabaseHome();
                    throw new dbexcpException(dbexcpConstants.dbexcpCacheDatabaseNotFound, args);
                } else {
                    Object[] args = new Object[1];
                    args[0] = name;
                    throw new dbexcpException(dbexcpConstants.dbexcpCacheServerDatabaseNotFound, args);
                }
            }
        } catch (IOException ex) {
            throw new dbexcpException(dbexcpConstants.dbexcpIOException, ex.getMessage());
        }

        // Runs on every open and replaces each manager with a new instance, except walManager,
        // which is kept if it already exists. openDatabaseFile below depends on the cacheContext
        // and fileIdMapManager made here.
        createManagers();  // always allocate the managers
        try {
            // only if the db file is writable or a new db is being created
            if (NetworkHost.canWrite(dbFile) || newDatabase) {
                allocateBuffers();
            }
        } catch (IOException ex) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, ex.toString());
        }

        // openDatabaseFile returns false only for an existing database whose page zero shows an
        // unfinished shrink. That case ends the open here, and open stays false.
        boolean isSuccessful = openDatabaseFile(newDatabase);

        if (!newDatabase && !isSuccessful) {
            return false;
        }

        // createDatabase takes this branch. The database is marked open with no recovery, trace
        // settings, boot transaction or schema check.
        if (!recover) {
            open = true;
            return true;
        }

        // Recovery runs with file-map logging turned off, so its own changes to database files are
        // not logged. The map is then refreshed, and a checkpoint is taken both before and after
        // the sprel entries are loaded.
        if (!newDatabase) {
            fileIdMapManager.setSuppressLogging(true); // do not log any changes to db files
            RecoveryManager.getInstance().recover();
            fileIdMapManager.setSuppressLogging(false); // now log changes to db files
            fileIdMapManager.refresh();
            checkPointManager.checkpoint(false);
            sprelManager.load(name);
            checkPointManager.checkpoint(false);
        }

        if (!newDatabase) {
            applyTraceSettings(name, newDatabase);
        }

        // Does nothing unless exactly one session is counted.
        startBootTransaction();
        open = true;

        // Runs after open is set, since it reads the system catalog through the now-open database.
        detectUnicodeSchema();

        return true;
    }



    /**
     * sets the database fatal error code if it hasn't been set already.
     * first fatal error wins.
     */
    public void condSetFatalError(dbexcpException df) {
        // A later error never replaces the first one recorded.
        if (fatalError == null) {
            fatalError = df;
        }
    }

    public dbexcpException getFatalError() {
        return fatalError;
    }

    public final void createDatabase() throws dbexcpException {
        // Creation is allowed only if none of these four class names is excluded. openDatabaseFile
        // excludes two of them when it opens a database read-only, and that blocks creation
        // afterwards.
        if (!excludeList.getExcludeList().isClassExcluded("parseDDLfactoryEntries")
                && !excludeList.getExcludeList().isClassExcluded("parseDMLfactoryEntries")
                && !excludeList.getExcludeList().isClassExcluded("ctableCommand")
                && !excludeList.getExcludeList().isClassExcluded("insertCommand")) {

            // The trace log is built again before the new database is opened.
            traceLog = new databaseTraceLog(databaseName, iniParams);
            // Opens with newDatabase true and recover false, so the managers and the system lock
            // exist but no recovery runs.
            openDatabase(databaseName, true, false);

            //create Space maps
            DcbPageFactory dcbPageFactory = new DcbPageFactory();
            SpaceMapPageFactory spaceMapPageFactory = new SpaceMapPageFactory();

            //create catalog pages
            CatalogPageFactory catalogPageFactory = new CatalogPageFactory();

            // boot pass 1 while the initial pages are written
            setBootPass(1);


            // Writes the initial pages in numbered order: page zero, then the dcb page, the space
            // map page and the catalog page. Each page is released before forceWrite puts it on
            // disk.
            PageZero pageZero = (PageZero) getPageZero(0, new PageZeroFactory(), true);
            pageZero.setEncoding(1);
            pageZero.setVersion(getDbVersion()); // default all databases to the current version
            pageZero.setPageSizeInK(getDefaultPageSizeInK());    // default all databases to the default page size
            String autoExp = dbgaProperties.getGlobaldbgaProperties().getAutoExpire();
            // With autoExpire set to "-1", the configured expiration time is stamped into page
            // zero when the database is created.
            if ((autoExp != null) && autoExp.equals("-1")) {
                pageZero.setExpiration(dbgaProperties.getGlobaldbgaProperties().getExpirationLong());
            }
            pageZero.release();
            forceWrite(pageZero);
            // Matching the current version makes isOldDatabase false for a freshly created
            // database.
            mediaDbVersion = getDbVersion();


            CachePage dcbPage = getNewPage(1, dcbPageFactory);
            dcbPage.release();
            forceWrite(dcbPage);

            CachePage spaceMapPage = getNewPage(2, spaceMapPageFactory);
            spaceMapPage.release();
            forceWrite(spaceMapPage);

            // The catalog page is the only initial page written inside a transaction. That
            // transaction commits at the end, after the file-id map has been saved.
            txnManager.startTransaction();
            CachePage catalogPage = getNewPage(3, catalogPageFactory);
            catalogPage.release();
            forceWrite(catalogPage);

            fileIdMapManager.save();

            new transxnCommit().execute();
        } else {
            Object[] args = new Object[1];
            args[0] = databaseName;
            throw new dbexcpException(dbexcpConstants.dbexcpDatabaseCreationNotAllowed, args);
        }
    }


    /**
     * method that deletes the  database from the machine, holding its system lock meanwhile: 2014,
     * before any file is touched, while another holds the database
     */
    public final void deleteDatabase() throws dbexcpException {
        // The lock is taken before any file is touched. SystemLock throws when another process
        // holds the database, so deletion stops with every file still in place.
        createSystemLock(new CacheContext(databaseName).getDatabaseFileName(),
                dbgaProperties.getGlobaldbgaProperties().getPropertiesDatabaseHome());
        // Managers exist only if the database was opened earlier; they are created here so the
        // write-ahead logs can be purged.
        if (walManager == null) {
            createManagers();
        }
        walManager.purge();
        if (cacheContext == null) {
            cacheContext = new CacheContext(databaseName);
        }
        File dbFile = DatabaseFile.toFile(cacheContext.getDatabaseFileName());
        try {
            NetworkHost.delete(dbFile);
            File dbHome = DatabaseFile.getHomeDirectory();

            String lDbname = databaseName.toLowerCase();
            // Lists the files whose names begin with the lower-cased name followed by "$", and
            // deletes only those ending in ".dbn". A null listing returns from the method at this
            // point.
            String files[] = NetworkHost.list(dbHome, new PrefixFilter(lDbname + "$"));
            if (files == null) {
                return;
            }
            for (int ii = 0; ii < files.length; ii++) {
                if (files[ii].endsWith(".dbn")) {
                    NetworkHost.delete(new File(dbHome, files[ii]));
                }
            }
            // The debug log is closed before its files are deleted below.
            traceLog.closeDebugLog();
            NetworkHost.delete(new File(dbHome, lDbname + "_Error.log"));
            NetworkHost.delete(new File(dbHome, lDbname + "_Debug.log"));
            NetworkHost.delete(new File(dbHome, lDbname + "_Debug_save.log"));

        } catch (IOException ex) {
            throw new dbexcpException(dbexcpConstants.dbexcpIOException, ex.getMessage());
        }
        // Once the files are gone, the context and managers are dropped. Shutting down the lock
        // removes its lock file and stops its listener.
        cacheContext = null;
        releaseManagers();
        systemLock.shutdown();
        systemLock = null;
    }


    /**
     * This method will close the the database even if references
     * are no longer to the database.  This is done by the shutdown
     * command.
     */
    public synchronized void closeDatabaseForce() throws dbexcpException {
        // Shuts down the write-ahead logs first, then runs the normal close.
        walManager.forceShutdown();
        closeDatabase();
    }

    public synchronized void closeDatabase() throws dbexcpException {
        try {
            if (!open) {
                return;
            }
            if (connPoolManager != null) {
                connPoolManager.resetPoolManager();
            }

            // Buffers are flushed and a final checkpoint is taken only when no fatal error has
            // been recorded.
            if (getFatalError() == null) {
                super.writeAllBuffers();
                checkPointManager.checkpoint(true);
            }
            super.closeDatabase();
            releaseManagers();
            // Shutting down the lock deletes its lock file and ends its listener thread; the
            // reference is then cleared so a later open can create a new lock.
            if (systemLock != null) {
                systemLock.shutdown();
                systemLock = null;
            }
        } finally {
            open = false;
        }
    }

    public databaseTraceLog getTraceLog() {
        return traceLog;
    }

    public void incSessionCount() throws dbexcpException {
        sessionCount++;
    }

    /**
     * Only the last session to leave triggers release; autoShutdown is passed on as the
     * clean-shutdown flag.
     */
    public void decSessionCount(boolean autoShutdown, boolean shutdownNoRelease)	throws dbexcpException {
        sessionCount--;
        if (sessionCount == 0) {
            releaseSession(autoShutdown, shutdownNoRelease);
        }
    }

    public int getDbid() {
        return dbid;
    }

    public final int getDefaultPageSize() {
        return defaultPageSize;
    }

    public final int getDefaultPageSizeInK() {
        // Integer division, so a default of 4096 bytes gives 4.
        return defaultPageSize / 1024;
    }

    public final int getMediaDbVersion() {
        return mediaDbVersion;
    }


    public String getDatabaseName() {
        return databaseName;
    }

    public CacheContext getCacheContext() {
        return cacheContext;
    }
    public FileIdMapManager getFileIdMapManager()		{
        return fileIdMapManager;
    }
    public backupManager getBackupManager() {
        return backupMgr;
    }

    public SprelManager getSprelManager() {
        return sprelManager;
    }

    public final boolean isNewMedia() {
        // True for any stored version of 1 or higher.
        return (mediaDbVersion >= 1);
    }

    public final boolean isOldDatabase() {
        // True when the media was written by an earlier version than the one this code reports.
        return (mediaDbVersion < getDbVersion());
    }

    public boolean isReadOnlyMedia() {
        return readOnly;
    }

    public boolean getUseNewIOSync() {
        return syncWrite;
    }

    public void syncDataPages() throws dbexcpException {
        // With "rwd" the platform already syncs each write, so an explicit sync is needed only in
        // "rw" mode.
        if (!syncWrite) {
            cacheContext.sync();
        }
    }

    public DatabaseFile getDatabaseFile(int fileId)	throws dbexcpException {
        // Files are opened lazily and cached in the context by file id. The page size for each
        // file comes from the file-id map, using the id's map key.
        DatabaseFile file = cacheContext.getFile(fileId);
        if (file == null) {
            try {
                File dbFile = DatabaseFile.toFile(cacheContext.getFileName(fileId));
                String fileMode = readOnly ? "r" : openMode;
                // On read-only media, a file that does not exist is replaced by a scratch file
                // opened read/write.
                if (!NetworkHost.exists(dbFile) && readOnly) {
                    dbFile = ScratchFiles.create("DB");
                    fileMode = "rw";
                }
                file = NetworkHost.open(dbFile, fileIdMapManager.getPageSizeInK(new FileId(fileId).getMapKey()), fileMode);
                cacheContext.putFile(file, fileId);
            } catch (IOException e) {
                String message = ioErrorMessage("cacheManager: getDatabaseFile");
                sessionManager.printDebugInfo(message + e.getMessage());
                throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
            }
        }
        return file;
    }

    public WalManager getWalManager()	{
        return walManager;
    }

    public CheckPointManager getCheckPointManager() 	{
        return checkPointManager;
    }

    public RecoveryManager getRecoveryManager() 	{
        return recoveryManager;
    }

    public LockManager getLockManager()	{
        return lockManager;
    }

    public transxnManager getTxnManager()	{
        return txnManager;
    }
    public DefCache getDefCache()	{
        return defCache;
    }

    public ApiCache getApiCache() {
        return apiCache;
    }

    public SpaceManager getSpaceManager() {
        return spaceManager;
    }

    public void registerPoolMgr(jdbcConnPoolManager poolmgr) {
        connPoolManager = poolmgr;
    }

    public void closeConPool() throws dbexcpException {
        if (connPoolManager != null) {
            connPoolManager.closePool();
        }
    }

    public boolean isConPoolRegistered() {
        return (connPoolManager != null);
    }

    public void shutdownCalled() {
        shutdownCalled = true;
    }

    public boolean isShutdownCalled() {
        return shutdownCalled;
    }

    public boolean isNewDatabase() {
        return newDatabase;
    }

    public boolean isDatabaseOpen() {
        return open;
    }

    public int getBootPass() {
        return bootPass;
    }

    public void setBootPass(int val) {
        bootPass = val;
    }

    public void clrBootPass() {
        bootPass = 0;
    }

    public boolean getSystemSchemaHasUnicodeFields() {
        return systemSchemaHasUnicodeFields;
    }

    /************************* private methods **************************/
    /**
     * Method that checks the license on the database and then
     * checks expiration, version and crypto settings.
     */
    private void checkLicense() throws dbexcpException {
        dbgaProperties dbga = dbgaProperties.getGlobaldbgaProperties();
        Properties props = new Properties();
        // validate fills props, which are then stored globally. Afterwards expiration, the
        // required version and crypto settings are checked, in that order.
        checkLicenseCode(LicenseChecker.getInstance().validate(dbga.getPropertiesEmbeddedLicense(), "Pointbase_Embedded", props), dbga);
        dbgaProperties.getGlobaldbgaProperties().setLicenseProperties(props);
        verifyExpiration();
        checkVersion();
        checkCryptoAlgorithms(); // checks to make sure algorithims are in place if needed.
    }

    private void checkLicenseCode(int licenseCode, dbgaProperties dbga) throws dbexcpException {
        // Codes 1, 2 and 3 each throw, and whether an embedded license setting exists chooses
        // between the two errors for each code. Any other code returns normally.
        if (licenseCode == 1) {
            if (dbga.getPropertiesEmbeddedLicense() == null) {
                throw new dbexcpException(2019, new Object[]{File.separator + "PointBase"});
            } else {
                throw new dbexcpException(2020, new Object[]{dbga.getPropertiesEmbeddedLicense(), "pbembedded.lic"});
            }
        } else if (licenseCode == 2) {
            if (dbga.getPropertiesEmbeddedLicense() == null) {
                throw new dbexcpException(2021);
            } else {
                throw new dbexcpException(2022, new Object[]{dbga.getPropertiesEmbeddedLicense()});
            }
        } else if (licenseCode == 3) {
            if (dbga.getPropertiesEmbeddedLicense() != null) {
                throw new dbexcpException(2025, new Object[]{dbga.getPropertiesEmbeddedLicense()});
            } else {
                throw new dbexcpException(2026);
            }
        }
    }

    private void verifyExpiration() throws dbexcpException {
        long expTime = dbgaProperties.getGlobaldbgaProperties().getExpirationLong();
        // An expiration of zero or less means the license never expires.
        if ((expTime > 0) && (System.currentTimeMillis() > expTime)) {
            throw new dbexcpException(2012, new Object[]{dbgaProperties.getGlobaldbgaProperties().getExpiration()});
        }
    }

    private void checkVersion() throws dbexcpException {
        String jvmVersion = dbgaProperties.getGlobaldbgaProperties().getVersion();
        // With no version configured the check is skipped. Otherwise the version must equal "5.0"
        // exactly.
        if (jvmVersion != null) {
            String reqVersion = "5.0";
            if (!jvmVersion.equals(reqVersion)) {
                throw new dbexcpException(2023, new Object[]{jvmVersion, reqVersion});
            }
        }
    }

    private void checkCryptoAlgorithms() throws dbexcpException {
        String dbca = dbgaProperties.getGlobaldbgaProperties().getPropertiesDatabaseCryptoAlgorithm();
        String commca = dbgaProperties.getGlobaldbgaProperties().getPropertiesCommunicationCryptoAlgorithm();

        boolean noCryptoAlgorithms =
                dbca.equalsIgnoreCase("<none>") && commca.equalsIgnoreCase("<none>");

        if (!noCryptoAlgorithms) {
            if (!dbgaProperties.getGlobaldbgaProperties().getEncryption().equalsIgnoreCase("true")) {
                throw new dbexcpException(2024);
            }
        }
    }

    private void startBootTransaction() throws dbexcpException {
        // Table and B-tree setup run inside their own transaction, which is committed at once.
        // This happens only when one session is counted.
        if (sessionCount == 1) {
            txnManager.startTransaction();
            TableManager.initialize();
            BtreeManager.initialize();
            new transxnCommit().execute();
        }
    }

    private void releaseSession(boolean cleanShutdown, boolean shutdownNoRelease) throws dbexcpException {
        if (!open) {
            return;
        }
        // A clean shutdown closes the database when no transaction list is returned or when
        // shutdownNoRelease is set. Otherwise it only writes buffers and checkpoints, leaving the
        // database open. Any other shutdown only writes buffers through the global cache manager.
        if (cleanShutdown) {
            if ((txnManager.getXAManager().getTxnList() == null) || shutdownNoRelease) {
                getTraceLog().printDebugInfo("Closing the database");
                closeDatabase();
            } else {
                writeAllBuffersAndCheckpoint();
            }
        } else {
            cacheManager.getCacheManager().writeAllBuffers();
        }
    }

    private void applyTraceSettings(String name, boolean newDB) throws dbexcpException {
        // debug-only settings
        if (DebugSettings.isDebugBuild()) {
            if (DebugSettings.isPageTraceOn()) {
                DebugSettings.startPageTrace(name);
            }
            if (DebugSettings.isFileTraceOn()) {
                DebugSettings.startFileTrace(name);
                fileIdMapManager.traceFiles(name);
            }
            if (DebugSettings.isLockTraceOn()) {
                DebugSettings.startLockTrace(name);
            }
            DebugSettings.initTrace(name, null);
        }
        DebugSettings.applySettings(name);
        if (DebugSettings.isWalTraceOn()) {
            DebugSettings.startWalTrace(name);
        }
        if (DebugSettings.isTxnTraceOn()) {
            DebugSettings.startTxnTrace(name);
        }
        if (DebugSettings.isSqlTraceOn()) {
            DebugSettings.startSqlTrace(name);
        }
        if (DebugSettings.isBtreeTraceOn()) {
            DebugSettings.startBtreeTrace(name);
        }
        if (DebugSettings.isRecoveryTraceOn()) {
            DebugSettings.startRecoveryTrace(name);
        }
    }

    private final boolean openDatabaseFile(boolean newDatabase) throws dbexcpException {

        DatabaseFile file;
        try {
            File dbFile = DatabaseFile.toFile(cacheContext.getDatabaseFileName());
            String fileMode = openMode;
	    /*
	     * Try to open the database file for reading/writing.
	     * If this fails, it doesn't automatically follow we have a read-only
	     * database --- could be that the dbn system directory or the
	     * database file is read only but the job is running with
	     * system priviledge. Try it: the file mode "rw" throws
	     * an IOException if it fails.
	     */

            try {
                // Probes for write access by opening the file "rw" and closing it at once. A
                // failed probe, or a file reported as not writable, switches the mode to "r".
                NetworkHost.openRandomAccessFile(dbFile, "rw").close();
                if (!NetworkHost.canWrite(dbFile)) {
                    fileMode = "r";
                }
            } catch (IOException e) {
                fileMode = "r";
            }

            // A new or writable database takes the system lock. A read-only one instead excludes
            // the DDL and DML factory classes and disables locking in the global settings.
            if (newDatabase || !fileMode.equals("r")) {
                createSystemLock(cacheContext.getDatabaseFileName(),
                        dbgaProperties.getGlobaldbgaProperties()
                        .getPropertiesDatabaseHome());
            } else {
                readOnly = true;
                excludeList.getExcludeList().excludeClass("parseDDLfactoryEntries");
                excludeList.getExcludeList().excludeClass("parseDMLfactoryEntries");
                dbgaProperties.getGlobaldbgaProperties().setPropertyLockDisable(true);
            }

            try {
                file = NetworkHost.open(dbFile, getDefaultPageSizeInK(), fileMode);
            } catch (IllegalArgumentException e) {
                // Only a rejected "rwd" is retried. The retry also lowers openMode and clears
                // syncWrite, so later opens use "rw" and syncDataPages syncs explicitly.
                if (fileMode.equals("rwd")) {
                    //retry open with fileMode "rw"
                    openMode = "rw";
                    fileMode = "rw";
                    syncWrite = false;
                    file = NetworkHost.open(dbFile, getDefaultPageSizeInK(), fileMode);
                } else {
                    throw e;
                }
            }

            // Set here so page zero can be read below. It is set again at the end because the file
            // may be reopened with a different page size.
            cacheContext.setMainFile(file);

            int tmpPageSize = getDefaultPageSizeInK();
	    /*
	     * In the next few steps, adjust the passed PageSize
	     * to the media's default page size.
	     */
            PageZero pzero = (PageZero) getPageZero(0, new PageZeroFactory(), false);
            mediaDbVersion = pzero.getVersion();
            // A shrink state of 1 means a shrink was left unfinished. The page is released and
            // false is returned, which makes openDatabase return false.
            if (!newDatabase && (pzero.getShrinkState() == 1)) {
		    /*
		     * We were in the middle of a shrink operation
		     * the last time we tried to shut down.
		     */
                pzero.release();
                return false;
            }

            boolean needReopenForPageSize = false;
            // The stored page size is adopted only when the media version matches the current one.
            // For example, with a default of 4 and a stored 8, tmpPageSize becomes 8, then 8192,
            // which is saved as defaultPageSize, and then 8 again.
            if (mediaDbVersion == getDbVersion()) {
                if (pzero.getPageSizeInK() != getDefaultPageSizeInK()) {
                    tmpPageSize = pzero.getPageSizeInK();
                    tmpPageSize *= 1024;
                    defaultPageSize = tmpPageSize;
                    tmpPageSize /= 1024;
                    needReopenForPageSize = true;
                }
            }
            // need to set the page size first before we do anything else!
            fileIdMapManager.setPageSizeInK(tmpPageSize);

            String autoExp = dbgaProperties.getGlobaldbgaProperties().getAutoExpire();
            // A zero expiration on page zero is replaced with the configured time, and the open
            // then fails if that time has already passed.
            if ((autoExp != null) && autoExp.equals("-1")) {
                // set expiration time to the zero page if it is "0"
                if (pzero.getExpiration() == 0) {
                    pzero.setExpiration(dbgaProperties.getGlobaldbgaProperties().getExpirationLong());
                }
                checkExpirationTime(pzero.getExpiration());
            }
            pzero.release();
            if (needReopenForPageSize) {
                file.close();
                // Reopening is needed because the file was first opened with the default page
                // size. The mode is openMode if the file is writable, otherwise "r".
                file = NetworkHost.open(dbFile, getDefaultPageSizeInK(), ((NetworkHost.canWrite(dbFile)) ? openMode : "r"));
            }
        } catch (IOException e) {
            String message = ioErrorMessage("cacheManager: openDatabaseFile");
            sessionManager.printDebugInfo(message + e.getMessage());
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
        }
        cacheContext.setMainFile(file);
        return true;
    }

    private void checkExpirationTime(long expTime) throws dbexcpException {
        // Compares directly with the current time. Unlike verifyExpiration, it does not treat zero
        // as never expiring.
        if (System.currentTimeMillis() > expTime) {
            throw new dbexcpException(2012, new Object[]{dbgaProperties.getGlobaldbgaProperties().getExpiration()});
        }
    }

    private String ioErrorMessage(String methodName) {
        return methodName + "   IOEXCEPTION: ";
    }

    private void createSystemLock(String dbName, String dbHome) throws dbexcpException {
        // At most one lock is created per database object, so calling this again during delete or
        // open keeps the existing lock.
        if (systemLock == null) {
            systemLock = new SystemLock(dbName, dbHome);
        }
    }

    private void releaseCacheContext() throws dbexcpException {
        if (cacheContext != null) {
            cacheContext.release();
        }
        cacheContext = null;
    }

    private void createManagers() throws dbexcpException {
        // Each call builds a new context and new managers, but an existing walManager is kept and
        // only renamed. The debug log opened here is closed again by releaseManagers.
        cacheContext = new CacheContext(databaseName);
        fileIdMapManager = new FileIdMapManager();
        if (walManager == null) {
            walManager = new WalManager(this);
        }
        walManager.setDatabaseName(databaseName.toLowerCase());
        checkPointManager = new CheckPointManager(this);
        recoveryManager = new RecoveryManager();
        lockManager = new LockManager();
        txnManager = new transxnManager();
        defCache = new DefCache();
        apiCache = new ApiCache();
        backupMgr = new backupManager();
        spaceManager = new SpaceManager();
        sprelManager = new SprelManager();
        traceLog.openDebugLog();
    }

    private void releaseManagers() throws dbexcpException {
        fileIdMapManager = null;
        // walManager is shut down but its reference is kept, so the next createManagers reuses the
        // same instance.
        walManager.shutdown();
        releaseCacheContext();
        checkPointManager = null;
        recoveryManager = null;
        lockManager = null;
        txnManager = null;
        defCache = null;
        apiCache = null;
        backupMgr = null;
        spaceManager = null;
        sprelManager = null;
        traceLog.closeDebugLog();
    }

    private void detectUnicodeSchema() throws dbexcpException {
        // find out if the system schema pages have the new Unicode fields added:
        ObjectCatalogRow systemSchema = CatalogIds.find("POINTBASE"); // system schema is special case
        String owner = systemSchema.getOwner();  // old format has null owner, assume Ascii then.
        String dtypes = systemSchema.getStatus(); // old format has null dtypes, assume Ascii then.
        // The system schema counts as having Unicode fields only when both owner and status are
        // present. Either one being null means the older Ascii format.
        if ((owner != null) && (dtypes != null)) {
            systemSchemaHasUnicodeFields = true;
        }
    }
}
