package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.CatalogTimestamp;

/**
 * Start of the B-tree layer of the current database.
 */
public class BtreeManager {
    /** Makes sure the catalog table of index trees exists (in the boot transaction). */
    public static void initialize() throws dbexcpException {
        CatalogTimestamp.getCatalogTableId(CatalogTimestamp.INDEX_TREES);
    }
}
