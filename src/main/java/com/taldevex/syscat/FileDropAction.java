package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.TableFileHead;

/**
 * Frees the space allocated to a table file, then removes its
 * catalog entry.
 */
public class FileDropAction {
  TableFileEntry file;

  public FileDropAction(TableFileEntry dataFile) {
    file=dataFile;
  }

  public void run() throws dbexcpException {

    // Release the head object.
    if (file.getHeadPageId() != 0) {
      // A head page id of 0 means there are no head pages to free. The catalog row is deleted
      // either way, matched on its first two key fields.
      TableFileHead dataHeadFile = new TableFileHead(file.getHeadPageId());
      dataHeadFile.free();
    }
    file.deleteRow(2);
  }
}
