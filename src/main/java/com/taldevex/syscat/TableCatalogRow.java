package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * An encapsulated row of a catalog table.
 */
public class TableCatalogRow extends CatalogTable {
  private PageBuffer page;

  int rowId;
  int tableId;
  int indexId;
  int columnId;
  int ordinal;


  // Constants which define the field ordinals in the key.
  public static final int FIELD_COUNT = 5;
  public static final int RECORD_FIELD_COUNT = 5;
  
  /**
   * These ordinals follow the order in which toRecord adds the fields and fromRecord reads them,
   * so change all three together.
   */
  public static final int ROW_ID_FIELD = 0;
  public static final int TABLE_ID_FIELD = 1;
  public static final int INDEX_ID_FIELD = 2;
  public static final int COLUMN_ID_FIELD = 3;
  public static final int ORDINAL_FIELD = 4;

  // Empty constructor.
  // Usually when creating from a found row or when deleting.
  public TableCatalogRow() {
  }

  // Full constructor.
  public TableCatalogRow(int rowId, int tableId,
                    int indexId, int columnId, int ordinal) {
    this.rowId = rowId;
    this.tableId=tableId;
    this.indexId=indexId;
    this.columnId=columnId;
    this.ordinal=ordinal;
  }

  // return the catalog table ID.
  public int getCatalogId() throws dbexcpException {
    // The catalog table id comes from CatalogTimestamp for code 28.
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.TABLES);
  }

  // ------------------------------
  // Getters and setters.
  // ------------------------------

  // Getter for the field
  public final int getRowId() {
    return rowId;
  }

  // Setter for the field
  public final void setRowId(int input) {
    rowId = input;
  }

  public final int getTableId() {
    return tableId;
  }
  
  public final void setTableId(int input) {
    tableId=input;
  }
  
  public final int getIndexId() {
    return indexId;
  }
  
  public final void setIndexId(int input) {
    indexId=input;
  }
  
  public final int getColumnId() {
    return columnId;
  }
  
  public final void setColumnId(int input) {
    columnId=input;
  }
  
  public final int getOrdinal() {
    return ordinal;
  }
  
  public final void setOrdinal(int input) {
    ordinal=input;
  }
  // ------------------------------
  // ------------------------------


  // Return a new Record which is built from the
  // appropriate fields for the key.
  public final Record toRecord() throws dbexcpException {
    // All five fields form the key. The data part written by toBytes adds nothing.
    Record recordInstance = new Record();

    recordInstance.addInt(rowId);
    recordInstance.addInt(tableId);
    recordInstance.addInt(indexId);
    recordInstance.addInt(columnId);
    recordInstance.addInt(ordinal);

    return recordInstance;
  }
  
  // Return a new Record which is built from the
  // appropriate fields for the key prefix.
  // Fields are 1,2,3 ... 
  public final Record toRecordPrefix(
                    int countFields) throws dbexcpException {
    // The key is cut after countFields fields. For example, 3 gives rowId, tableId and indexId,
    // while 0 or less gives the full key from toRecord and 5 or more gives all five fields.
    Record recordInstance = new Record();
    if (countFields <= 0) {
      return toRecord();
    }

    int fields = countFields-1;

    recordInstance.addInt(rowId);
    if (fields == 0) {
      return recordInstance;
    }
    
    recordInstance.addInt(tableId);
    if (fields == 1) {
      return recordInstance;
    }
    
    recordInstance.addInt(indexId);
    if (fields == 2) {
      return recordInstance;
    }
    
    recordInstance.addInt(columnId);
    if (fields == 3) {
      return recordInstance;
    }
    
    recordInstance.addInt(ordinal);
    if (fields == 4) {
      return recordInstance;
    }
    
    return recordInstance;
  }

  // Convert fields to a PageBuffer object.
  public final PageBuffer toBytes() throws dbexcpException {
    // All fields live in the key, so the data part is zero bytes long and the writer writes
    // nothing.
    int length = 0;

    byte[] rawBytes = new byte[length];

    // Move the bytes into a PageBuffer frame.
    PageBuffer pb = new PageBuffer(rawBytes);

    // Create a writer to fill in the buffer.
    PageWriter pw = new PageWriter(pb);

    return pb;
  }

  // Fill in the instance fields from an input PageBuffer.
  public final void initPage(PageBuffer pb) 
							throws dbexcpException {
    // Nothing is read, which matches the empty data part written by toBytes.
    PageReader pr = new PageReader(pb);

  }

  // Update our fields from the Record.
  public final void fromRecord(Record rec) throws dbexcpException {
    // Each field is read at its key ordinal, 0 to 4.
    rowId = rec.getInt(ROW_ID_FIELD);
    tableId = rec.getInt(TABLE_ID_FIELD);
    indexId = rec.getInt(INDEX_ID_FIELD);
    columnId = rec.getInt(COLUMN_ID_FIELD);
    ordinal = rec.getInt(ORDINAL_FIELD);
  }

  // Return a list of text items (as strings) for debugging output.
  public collxnVector toStringList() {

    // Build the list, starting with the row-id.
    collxnVector list = new collxnVector();
    // The list follows key order, so it lines up with toRecord.
    list.addElement(Integer.toString(rowId));

    // Other fields as strings.
    list.addElement(Integer.toString(tableId));
    list.addElement(Integer.toString(indexId));
    list.addElement(Integer.toString(columnId));
    list.addElement(Integer.toString(ordinal));
    return list;
  }
  public String toText() throws dbexcpException {
    // Build a string from the field list.
    return CatalogIds.formatRow(toStringList());
  }
}
