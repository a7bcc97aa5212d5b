package com.taldevex.syscat;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/**
 * An instance of this class creates the appropriate page object
 * when requested by the cache. This is for catalog files.
 */
public class CatalogPageFactory implements cacheIPageFactory {
  public CachePage makePage(int pageId) throws dbexcpException {
    return new CatalogPage(pageId);
  }
  public int getPageType() {
    // Page type 7 is this factory's fixed type. makePage returns a new CatalogPage for each call.
    return 7;
  }
}
