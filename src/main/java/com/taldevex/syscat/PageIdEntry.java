package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A catalog row naming a file of a table: key tableId and the file's id; data one page id. The
 * subclasses say which catalog table it is and what the page is.
 */
abstract class PageIdEntry extends CatalogTable {
  int tableId;
  int id;
  int pageId;

  PageIdEntry() {
  }

  PageIdEntry(int tableId, int id, int pageId) {
    this.tableId = tableId;
    this.id = id;
    this.pageId = pageId;
  }

  public final Record toRecord() throws dbexcpException {
    return toRecordPrefix(2);
  }

  // 1 gives the table id alone; any other count both key fields.
  public final Record toRecordPrefix(int countFields) throws dbexcpException {
    Record rec = new Record();
    rec.addInt(tableId);
    if (countFields != 1) {
      rec.addInt(id);
    }
    return rec;
  }

  public final PageBuffer toBytes() throws dbexcpException {
    PageBuffer pb = new PageBuffer(new byte[4]);
    new PageWriter(pb).writeInt(pageId);
    return pb;
  }

  public final void initPage(PageBuffer pb) throws dbexcpException {
    pageId = new PageReader(pb).readInt();
  }

  public final void fromRecord(Record rec) throws dbexcpException {
    tableId = rec.getInt(0);
    id = rec.getInt(1);
  }
}
