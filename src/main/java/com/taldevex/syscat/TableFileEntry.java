package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A catalog row naming a table's row file: key tableId, fileId; data its head page id.
 */
public class TableFileEntry extends CatalogTable {
  int tableId;
  int fileId;
  int headPageId;

  public TableFileEntry() {
  }

  public TableFileEntry(int tableId, int fileId, int headPageId) {
    this.tableId = tableId;
    this.fileId = fileId;
    this.headPageId = headPageId;
  }

  public int getCatalogId() throws dbexcpException {
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.TABLE_FILES);
  }

  public final int getHeadPageId() {
    return headPageId;
  }

  public final Record toRecord() throws dbexcpException {
    return toRecordPrefix(2);
  }

  // 1 gives the table id alone; any other count both key fields.
  public final Record toRecordPrefix(int countFields) throws dbexcpException {
    Record rec = new Record();
    rec.addInt(tableId);
    if (countFields != 1) {
      rec.addInt(fileId);
    }
    return rec;
  }

  public final PageBuffer toBytes() throws dbexcpException {
    PageBuffer pb = new PageBuffer(new byte[4]);
    new PageWriter(pb).writeInt(headPageId);
    return pb;
  }

  public final void initPage(PageBuffer pb) throws dbexcpException {
    headPageId = new PageReader(pb).readInt();
  }

  public final void fromRecord(Record rec) throws dbexcpException {
    tableId = rec.getInt(0);
    fileId = rec.getInt(1);
  }
}
