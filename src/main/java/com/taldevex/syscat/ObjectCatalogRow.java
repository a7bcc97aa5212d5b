package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DateTimeValue;

/**
 * An encapsulated row of a catalog table describing named objects.
 */
public class ObjectCatalogRow extends CatalogTable {
  private PageBuffer page;

  String objectName;
  int objectId;
  int typeCode;
  DateTimeValue dataType;
  String comment;
  String owner;
  String status;


  /**
   * The key has two fields, objectName then objectId, as built by toRecord. The other five go in
   * the data part.
   */
  public static final int PREFIX_FIELD_COUNT = 2;
  public static final int FIELD_COUNT = 7;
  
  public static final int OBJECT_NAME_FIELD = 0;
  public static final int OBJECT_ID_FIELD = 1;
  public static final int TYPE_CODE_FIELD = 2;
  public static final int DATA_TYPE_FIELD = 3;
  public static final int COMMENT_FIELD = 4;
  public static final int OWNER_FIELD = 5;
  public static final int STATUS_FIELD = 6;

  // Empty constructor.
  // Usually when creating from a found row or when deleting.
  public ObjectCatalogRow() {
  }

  // Full constructor.
  public ObjectCatalogRow(String objectName, int objectId,
                    int typeCode, DateTimeValue dataType, 
					String comment,
					String owner, String status) {
    this.objectName = objectName;
    this.objectId=objectId;
    this.typeCode=typeCode;
    this.dataType=dataType;
    this.comment=comment;
    this.owner=owner;
    this.status=status;
  }

  // return the catalog table ID.
  public int getCatalogId() throws dbexcpException {
    // The catalog table id comes from CatalogTimestamp for code 1.
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.OBJECTS);
  }

  // ------------------------------
  // Getters and setters.
  // ------------------------------

  // Getter for the field
  public final String getObjectName() {
    return objectName;
  }

  // Setter for the field
  public final void setObjectName(String input) {
    objectName = input;
  }

  public final int getObjectId() {
    return objectId;
  }
  
  public final void setObjectId(int input) {
    objectId=input;
  }
  
  public final int getTypeCode() {
    return typeCode;
  }
  
  public final void setTypeCode(int input) {
    typeCode=input;
  }
  
  public final DateTimeValue getDataType() {
    return dataType;
  }
  
  public final void setDataType(DateTimeValue input) {
    dataType=input;
  }
  
  public final String getComment() {
    return comment;
  }
  
  public final void setComment(String input) {
    comment=input;
  }
  
  public final String getOwner() {
    return owner;
  }
  
  public final void setOwner(String input) {
    owner=input;
  }
  
  public final String getStatus() {
    return status;
  }
  
  public final void setStatus(String input) {
    status=input;
  }
  
  // ------------------------------
  // ------------------------------


  // Return a new Record which is built from the
  // appropriate fields for the key.
  public final Record toRecord() throws dbexcpException {
    Record recordInstance = new Record();

    recordInstance.addString(objectName);
    recordInstance.addInt(objectId);

    return recordInstance;
  }
  
  // Return a new Record which is built from the
  // appropriate fields for the key prefix.
  // Fields are 1,2,3 ... 
  public final Record toRecordPrefix(
                    int countFields) throws dbexcpException {
    // A countFields of 1 gives the name alone. A count of 2 or more, or of 0 or less, gives both
    // name and id.
    Record recordInstance = new Record();
    if (countFields <= 0) {
      return toRecord();
    }

    int fields = countFields-1;

    recordInstance.addString(objectName);
    if (fields == 0) {
      return recordInstance;
    }
    
    recordInstance.addInt(objectId);
    if (fields == 1) {
      return recordInstance;
    }
    

    return recordInstance;
  }

  // Convert fields to a PageBuffer object.
  public final PageBuffer toBytes() throws dbexcpException {
    // The 4 bytes are for typeCode. For example, a 3-character comment adds 3 plus
    // lengthPrefixSize(3).
    int length = 4;

    // Each variable-length part is preceded by its length.
    int typeLength = dataType.toBuffer().getLength();
    length += typeLength + PageBuffer.lengthPrefixSize(typeLength);
    // A null comment, owner or status is stored as "". The field itself is replaced, so the
    // getters return "" after this call.
    if (comment == null)
      comment = "";
    length += comment.length() + PageBuffer.lengthPrefixSize(comment.length());
    if (owner == null)
      owner = "";
    length += owner.length() + PageBuffer.lengthPrefixSize(owner.length());
    if (status == null)
      status = "";
    length += status.length() + PageBuffer.lengthPrefixSize(status.length());
    byte[] rawBytes = new byte[length];

    // Move the bytes into a PageBuffer frame.
    PageBuffer pb = new PageBuffer(rawBytes);

    // Create a writer to fill in the buffer.
    PageWriter pw = new PageWriter(pb);

    // The write order is typeCode, dataType, comment, owner, status. initPage reads them back in
    // that same order.
    pw.writeInt(typeCode);
    pw.writeBuffer(dataType.toBuffer());
    pw.writeBuffer(new PageBuffer(comment));
    pw.writeBuffer(new PageBuffer(owner));
    pw.writeBuffer(new PageBuffer(status));

    return pb;
  }

  // Fill in the instance fields from an input PageBuffer.
  public final void initPage(PageBuffer pb) 
							throws dbexcpException {
    PageReader pr = new PageReader(pb);

    typeCode=pr.readInt();
    // A new DateTimeValue is built for each read, so a value passed in earlier is not changed.
    dataType=new DateTimeValue();
    dataType.fromBuffer(pr.readBuffer());    
    comment=pr.readBuffer().asString();
    owner=pr.readBuffer().asString();
    status=pr.readBuffer().asString();
  }

  // Update our fields from the Record.
  public final void fromRecord(Record rec) throws dbexcpException {
    // The name is read at ordinal 0 and the id at ordinal 1, matching toRecord.
    objectName = rec.getString(OBJECT_NAME_FIELD);
    objectId = rec.getInt(OBJECT_ID_FIELD);
  }

  // Return a list of text items (as strings) for debugging output.
  public collxnVector toStringList() {

    // Build the list, starting with the object name.
    collxnVector list = new collxnVector();
    list.addElement(objectName);

    // Other fields as strings.
    list.addElement(Integer.toString(objectId));
    list.addElement(Integer.toString(typeCode));
    // dataType must be set, either by the full constructor or by initPage, before this is called.
    list.addElement(dataType.toString());
    list.addElement(comment);
    list.addElement(owner);
    list.addElement(status);

    return list;
  }
  public String toText() throws dbexcpException {
    // Build a string from the field list.
    return CatalogIds.formatRow(toStringList());
  }
}
