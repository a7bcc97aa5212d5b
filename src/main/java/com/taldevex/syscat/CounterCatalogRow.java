package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * An encapsulated row of a catalog table holding a counter.
 */
public class CounterCatalogRow extends CatalogTable {
  private PageBuffer page;

  int rowId;
  int counterValue;


  public static final int ROW_ID_FIELD = 1;
  public static final int COUNTER_VALUE_FIELD = 2;

  public static final int EMPTY_FIELDS = 0;
  public static final int ROW_ID_INDEX = 1;


  // Empty constructor.
  // Usually when creating from a found row or when deleting.
  public CounterCatalogRow() {
  }

  // Full constructor.
  public CounterCatalogRow(int rowId, int counterValue) {
    this.rowId = rowId;
    this.counterValue=counterValue;
  }

  // return the catalog table ID.
  public int getCatalogId() throws dbexcpException {
    // The catalog table id comes from CatalogTimestamp for code 33.
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.COUNTERS);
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

  public final int getCounterValue() {
    return counterValue;
  }
  
  public final void setCounterValue(int input) {
    counterValue=input;
  }
  
  // ------------------------------
  // ------------------------------


  // Return a new Record which is built from the
  // appropriate fields for the key.
  public final Record toRecord() throws dbexcpException {
    Record recordInstance = new Record();

    // The key is the row id alone. The counter is stored in the data part.
    recordInstance.addInt(rowId);

    return recordInstance;
  }
  
  // Return a new Record which is built from the
  // appropriate fields for the key prefix.
  // Fields are 1,2,3 ... 
  public final Record toRecordPrefix(
                    int countFields) throws dbexcpException {
    // Any countFields of 1 or more gives just the row id. A value of 0 or less gives toRecord,
    // which is the same single field.
    Record recordInstance = new Record();
    if (countFields <= 0) {
      return toRecord();
    }

    int fields = countFields-1;

    recordInstance.addInt(rowId);
    if (fields == 0) {
      return recordInstance;
    }
    

    return recordInstance;
  }

  // Convert fields to a PageBuffer object.
  public final PageBuffer toBytes() throws dbexcpException {
    int length = 0;

    // Four bytes hold the single int counter value.
    length = 4;
    byte[] rawBytes = new byte[length];

    // Move the bytes into a PageBuffer frame.
    PageBuffer pb = new PageBuffer(rawBytes);

    // Create a writer to fill in the buffer.
    PageWriter pw = new PageWriter(pb);

    pw.writeInt(counterValue);
    return pb;
  }

  // Fill in the instance fields from an input PageBuffer.
  public final void initPage(PageBuffer pb) 
							throws dbexcpException {
    PageReader pr = new PageReader(pb);

    // This reads the one int that toBytes wrote. Both methods must keep the same layout.
    counterValue=pr.readInt();
  }

  // Update our fields from the Record.
  public final void fromRecord(Record rec) throws dbexcpException {
    // The row id is read from record position 0, the only key field.
    rowId = rec.getInt(0);
  }

  // Return a list of text items (as strings) for debugging output.
  public collxnVector toStringList() {

    // Build the list, starting with the row-id.
    collxnVector list = new collxnVector();
    list.addElement(Integer.toString(rowId));

    // Other fields as strings.
    list.addElement(Integer.toString(counterValue));
    return list;
  }
  public String toText() throws dbexcpException {
    // Build a string from the field list.
    return CatalogIds.formatRow(toStringList());
  }
}
