package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * An encapsulated row of a catalog table holding schema ids.
 */
public class SchemaCatalogRow extends CatalogTable {
  private PageBuffer page;

  int rowId;
  int schemaId;
  int ownerId;


  public static final int FIELD_COUNT = 3;
  public static final int NO_FIELDS = 0;
  
  public static final int ROW_ID_FIELD = 1;
  public static final int SCHEMA_ID_FIELD = 1;
  public static final int OWNER_ID_FIELD = 2;

  // Empty constructor.
  // Usually when creating from a found row or when deleting.
  public SchemaCatalogRow() {
  }

  // Full constructor.
  public SchemaCatalogRow(int rowId, int schemaId,
                    int ownerId) {
    this.rowId = rowId;
    this.schemaId=schemaId;
    this.ownerId=ownerId;
  }

  // return the catalog table ID.
  public int getCatalogId() throws dbexcpException {
    // The catalog table id comes from CatalogTimestamp for code 26.
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.SCHEMAS);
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

  public final int getSchemaId() {
    return schemaId;
  }
  
  public final void setSchemaId(int input) {
    schemaId=input;
  }
  
  public final int getOwnerId() {
    return ownerId;
  }
  
  public final void setOwnerId(int input) {
    ownerId=input;
  }
  
  // ------------------------------
  // ------------------------------


  // Return a new Record which is built from the
  // appropriate fields for the key.
  public final Record toRecord() throws dbexcpException {
    Record recordInstance = new Record();

    // The key is the row id alone. The schema id and owner id go in the data part.
    recordInstance.addInt(rowId);

    return recordInstance;
  }
  
  // Return a new Record which is built from the
  // appropriate fields for the key prefix.
  // Fields are 1,2,3 ... 
  public final Record toRecordPrefix(
                    int countFields) throws dbexcpException {
    // Any countFields of 1 or more gives just the row id. A value of 0 or less gives the same
    // single field through toRecord.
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

    // Eight bytes hold two ints: the schema id first, then the owner id.
    length = 4;
    length += 4;
    byte[] rawBytes = new byte[length];

    // Move the bytes into a PageBuffer frame.
    PageBuffer pb = new PageBuffer(rawBytes);

    // Create a writer to fill in the buffer.
    PageWriter pw = new PageWriter(pb);

    pw.writeInt(schemaId);
    pw.writeInt(ownerId);

    return pb;
  }

  // Fill in the instance fields from an input PageBuffer.
  public final void initPage(PageBuffer pb) 
							throws dbexcpException {
    PageReader pr = new PageReader(pb);

    // The read order must match toBytes. A row stored with only 4 bytes reads back with ownerId
    // set to 0.
    schemaId=pr.readInt();
    // The owner id may be missing from the stored bytes.
    if (pr.remaining() > 0)
      ownerId=pr.readInt();
    else ownerId=0;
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
    list.addElement(Integer.toString(schemaId));
    list.addElement(Integer.toString(ownerId));
    return list;
  }
  public String toText() throws dbexcpException {
    // Build a string from the field list.
    return CatalogIds.formatRow(toStringList());
  }
}
