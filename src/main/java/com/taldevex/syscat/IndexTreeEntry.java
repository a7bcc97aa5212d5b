package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A catalog row naming a table's index B-tree: key tableId, indexId; data its root (head) page id.
 */
public class IndexTreeEntry extends PageIdEntry {
  public IndexTreeEntry() {
  }

  public IndexTreeEntry(int tableId, int indexId, int rootPageId) {
    super(tableId, indexId, rootPageId);
  }

  public int getCatalogId() throws dbexcpException {
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.INDEX_TREES);
  }

  public final int getRootPageId() {
    return pageId;
  }
}
