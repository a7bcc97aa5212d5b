package com.taldevex.spmgr;

import com.taldevex.cache.CachePage;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Page 2 of the main file: a bit per page of the main file, set while the page is in use. A new
 * map marks pages 0 to 3 (page zero, DCB, space map, first catalog page).
 */
public class SpaceMapPage extends CachePage {
    private static final int BITS = 4;

    public SpaceMapPage(int pageId) {
        super(pageId);
    }

    protected void format(int pageType) throws dbexcpException {
        super.format(pageType);
        setBytes(BITS, new byte[] {(byte) 0x0F}, 0, 1);
    }
}
