package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Conversions between a catalog row and its stored form.
 */
public interface CatalogRecordAccess {
  // The Catalog id.
  public int getCatalogId() throws dbexcpException;

  // To/from bytes conversion methods.
  public Record toRecord() throws dbexcpException;
  /**
   * In the shown rows, a countFields of 0 or less gives the full key, and a larger count keeps the
   * first countFields key fields.
   */
  public Record toRecordPrefix(int countFields) 
								throws dbexcpException;
  public PageBuffer toBytes() throws dbexcpException;

  // Extract the fields from a record.
  public void fromRecord(Record rec) throws dbexcpException;

  // Extract the fields from the Page.
  public void initPage(PageBuffer pb) throws dbexcpException;
}
