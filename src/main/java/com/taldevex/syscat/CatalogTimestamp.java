package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.btree.RecordFile;
import com.taldevex.btree.TreeFile;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnManager;

/**
 * Finds the catalog tables, and counts the catalog's own numbers in counter rows. The system
 * catalog file holds one record per catalog table: code, table id (the file number of its
 * tree), tree kind (1: keyed), page size in K, and the time it was made (seconds); only the
 * first two are read back.
 */
public class CatalogTimestamp {
    /** Catalog codes of the rows: ObjectCatalogRow, SchemaCatalogRow, TableCatalogRow, ... */
    public static final int OBJECTS = 1, INDEX_TREES = 12, TABLE_FILES = 13, SCHEMAS = 26, TABLES = 28, COLUMNS = 29,
            ROUTINES = 30, COUNTERS = 33;

    /**
     * Counter rows of the catalog's own numbers (a table's counter has the table's id, 1 or
     * more): the catalog stamp, and the routine ids.
     */
    static final int STAMP_COUNTER = 0, ROUTINE_COUNTER = -1;

    /** The file number of the system catalog file, from the first catalog page. */
    static int systemCatalogFile() throws dbexcpException {
        CatalogPage page = (CatalogPage) cacheManager.getCacheManager().getPage(3, new CatalogPageFactory());
        page.release();
        return page.getFileNumber(CatalogPage.SYSTEM_CATALOG_FILE);
    }

    /**
     * The table id of the catalog table of that code. One that does not exist yet is made in
     * the current transaction (without one, 40001).
     */
    public static int getCatalogTableId(int code) throws dbexcpException {
        RecordFile syscat = new RecordFile(systemCatalogFile());
        collxnIEnumerator e = syscat.getEnumerator(null);
        while (e.hasMoreElements()) {
            Record r = (Record) e.nextElement();
            if (r.getInt(0) == code) {
                return r.getInt(1);
            }
        }
        if (transxnManager.current() == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpCatalogsIntErr, "no catalog table " + code);
        }
        database db = (database) cacheManager.getCacheManager();
        int file = db.getFileIdMapManager().allocate();
        Record r = new Record();
        r.addInt(code);
        r.addInt(file);
        r.addInt(TreeFile.KEYED);
        r.addInt(db.getFileIdMapManager().getPageSizeInK(file));
        r.addInt((int) (System.currentTimeMillis() / 1000));
        syscat.insert(r);
        return file;
    }

    /** The next catalog stamp, counted in the catalog in the current transaction: 1, 2, ... */
    public static int nextValue() throws dbexcpException {
        return next(STAMP_COUNTER);
    }

    /** Counts counter row id on by one and returns its new value (1 for a new counter). */
    static int next(int id) throws dbexcpException {
        CounterCatalogRow counter = new CounterCatalogRow(id, 0);
        if (!counter.fetchRow(1)) {
            counter.setCounterValue(1);
            counter.open();
            return 1;
        }
        counter.setCounterValue(counter.getCounterValue() + 1);
        counter.updateRow(1, true);
        return counter.getCounterValue();
    }
}
