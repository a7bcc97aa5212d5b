package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.CatalogTimestamp;

/**
 * Start of the table layer of the current database.
 */
public class TableManager {
    /**
     * Makes sure the catalog tables of the table layer exist (in the boot transaction): those
     * of objects, schemas, tables, counters, table files and routines.
     */
    public static void initialize() throws dbexcpException {
        int[] codes = {CatalogTimestamp.OBJECTS, CatalogTimestamp.SCHEMAS, CatalogTimestamp.TABLES,
                CatalogTimestamp.COUNTERS, CatalogTimestamp.TABLE_FILES, CatalogTimestamp.ROUTINES};
        for (int i = 0; i < codes.length; i++) {
            CatalogTimestamp.getCatalogTableId(codes[i]);
        }
    }
}
