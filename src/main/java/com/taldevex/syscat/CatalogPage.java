package com.taldevex.syscat;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The first catalog page (page 3 of the main file). At offset 16 it holds the file number of
 * the system catalog file, the record file listing the catalog tables; a new page takes a new
 * file for it.
 */
public class CatalogPage extends CachePage {
    static final int SYSTEM_CATALOG_FILE = 16;

    public CatalogPage(int pageId) {
        super(pageId);
    }

    protected void format(int pageType) throws dbexcpException {
        super.format(pageType);
        setInt(SYSTEM_CATALOG_FILE, ((database) cacheManager.getCacheManager()).getFileIdMapManager().allocate());
    }

    /** The file number stored at offset off. */
    public int getFileNumber(int off) {
        return getInt(off);
    }
}
