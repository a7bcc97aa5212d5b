package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A catalog row naming a table's index B-tree: key tableId, indexId; data its root (head) page id.
 */
public class IndexTreeEntry extends CatalogTable {
  int tableId;
  int indexId;
  int rootPageId;

  public IndexTreeEntry() {
  }

  public IndexTreeEntry(int tableId, int indexId, int rootPageId) {
    this.tableId = tableId;
    this.indexId = indexId;
    this.rootPageId = rootPageId;
  }

  public int getCatalogId() throws dbexcpException {
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.INDEX_TREES);
  }

  public final int getRootPageId() {
    return rootPageId;
  }

  public final Record toRecord() throws dbexcpException {
    return toRecordPrefix(2);
  }

  // 1 gives the table id alone; any other count both key fields.
  public final Record toRecordPrefix(int countFields) throws dbexcpException {
    Record rec = new Record();
    rec.addInt(tableId);
    if (countFields != 1) {
      rec.addInt(indexId);
    }
    return rec;
  }

  public final PageBuffer toBytes() throws dbexcpException {
    PageBuffer pb = new PageBuffer(new byte[4]);
    new PageWriter(pb).writeInt(rootPageId);
    return pb;
  }

  public final void initPage(PageBuffer pb) throws dbexcpException {
    rootPageId = new PageReader(pb).readInt();
  }

  public final void fromRecord(Record rec) throws dbexcpException {
    tableId = rec.getInt(0);
    indexId = rec.getInt(1);
  }
}
