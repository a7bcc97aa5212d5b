package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A catalog row naming a table's row file: key tableId, fileId; data its head page id.
 */
public class TableFileEntry extends PageIdEntry {
  public TableFileEntry() {
  }

  public TableFileEntry(int tableId, int fileId, int headPageId) {
    super(tableId, fileId, headPageId);
  }

  public int getCatalogId() throws dbexcpException {
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.TABLE_FILES);
  }

  public final int getHeadPageId() {
    return pageId;
  }
}
