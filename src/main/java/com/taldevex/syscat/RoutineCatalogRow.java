package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A row of the catalog of routines: key schema id, name, qualifier (the kind of routine); data
 * the routine's id, catalog stamp, page size, number of parameters, space id, storage mode,
 * row length, external name ("class::method"), initial size, result id (the position of a
 * function's result among its column rows, -1 for none), time made and logged flag. The
 * routine's parameters and result are column rows of its id.
 */
public class RoutineCatalogRow extends CatalogTable {
  int schemaId;
  String tableName;
  String tableQualifier = "";
  int tableId;
  int catalogStamp;
  int pageSize;
  int columnCount;
  int spaceId;
  byte storageMode;
  int rowLength;
  String specification = "";
  int initialSize;
  int resultId = -1;
  DateTimeValue timestamp = new DateTimeValue();
  byte loggedFlag;

  public RoutineCatalogRow() {
  }

  public int getCatalogId() throws dbexcpException {
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.ROUTINES);
  }

  public final int getSchemaId() { return schemaId; }
  public final void setSchemaId(int input) { schemaId = input; }
  public final String getTableName() { return tableName; }
  public final void setTableName(String input) { tableName = input; }
  public final String getTableQualifier() { return tableQualifier; }
  public final void setTableQualifier(String input) { tableQualifier = input; }
  public final int getTableId() { return tableId; }
  public final void setCatalogStamp(int input) { catalogStamp = input; }
  public final int getPageSize() { return pageSize; }
  public final void setPageSize(int input) { pageSize = input; }
  public final int getColumnCount() { return columnCount; }
  public final void setColumnCount(int input) { columnCount = input; }
  public final int getSpaceId() { return spaceId; }
  public final void setSpaceId(int input) { spaceId = input; }
  public final byte getStorageMode() { return storageMode; }
  public final void setStorageMode(byte input) { storageMode = input; }
  public final int getRowLength() { return rowLength; }
  public final void setRowLength(int input) { rowLength = input; }
  public final String getSpecification() { return specification; }
  public final void setSpecification(String input) { specification = input; }
  public final int getInitialSize() { return initialSize; }
  public final void setInitialSize(int input) { initialSize = input; }
  public final int getResultId() { return resultId; }
  public final void setResultId(int input) { resultId = input; }
  public final DateTimeValue getTimestamp() { return timestamp; }
  public final void setTimestamp(DateTimeValue input) { timestamp = input; }
  public final byte getLoggedFlag() { return loggedFlag; }
  public final void setLoggedFlag(byte input) { loggedFlag = input; }

  /**
   * Adds the row under a new routine id; false if a routine of this schema, name and qualifier
   * is there. Routine ids count down from -1, so that a routine's column rows never meet those
   * of a table (whose id is its file number, 1 or more).
   */
  public boolean insert() throws dbexcpException {
    tableId = -CatalogTimestamp.next(CatalogTimestamp.ROUTINE_COUNTER);
    return insertRow(true, true);
  }

  /** The routines of the schema id and name (2 fields) or of the whole key (3). */
  public collxnVector findRows(int fields) throws dbexcpException {
    return selectRows(fields);
  }

  public final Record toRecord() throws dbexcpException {
    return toRecordPrefix(3);
  }

  public final Record toRecordPrefix(int countFields) throws dbexcpException {
    Record rec = new Record();
    rec.addInt(schemaId);
    if (countFields == 1)
      return rec;
    rec.addString(tableName);
    if (countFields == 2)
      return rec;
    rec.addString(tableQualifier);
    return rec;
  }

  public final PageBuffer toBytes() throws dbexcpException {
    PageBuffer spec = new PageBuffer(specification);
    PageBuffer time = timestamp.toBuffer();
    PageBuffer pb = new PageBuffer(new byte[40 + spec.getLength() + PageBuffer.lengthPrefixSize(spec.getLength())
        + time.getLength() + PageBuffer.lengthPrefixSize(time.getLength())]);
    PageWriter pw = new PageWriter(pb);
    pw.writeInt(tableId);
    pw.writeInt(catalogStamp);
    pw.writeInt(pageSize);
    pw.writeInt(columnCount);
    pw.writeInt(spaceId);
    pw.writeInt(storageMode);
    pw.writeInt(rowLength);
    pw.writeBuffer(spec);
    pw.writeInt(initialSize);
    pw.writeInt(resultId);
    pw.writeBuffer(time);
    pw.writeInt(loggedFlag);
    return pb;
  }

  public final void initPage(PageBuffer pb) throws dbexcpException {
    PageReader pr = new PageReader(pb);
    tableId = pr.readInt();
    catalogStamp = pr.readInt();
    pageSize = pr.readInt();
    columnCount = pr.readInt();
    spaceId = pr.readInt();
    storageMode = (byte) pr.readInt();
    rowLength = pr.readInt();
    specification = pr.readBuffer().asString();
    initialSize = pr.readInt();
    resultId = pr.readInt();
    timestamp = new DateTimeValue();
    timestamp.fromBuffer(pr.readBuffer());
    loggedFlag = (byte) pr.readInt();
  }

  public final void fromRecord(Record rec) throws dbexcpException {
    schemaId = rec.getInt(0);
    tableName = rec.getString(1);
    tableQualifier = rec.getString(2);
  }
}
