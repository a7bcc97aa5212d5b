/*
 * Converts one row of the columns catalog between its fields and its stored form: a key record of
 * table id and position, and a data buffer holding the other fields in a fixed order. getCatalogId
 * finds the columns catalog table, creating it inside a transaction if it is missing.
 * toRecordPrefix(1) keys on the table id alone, which fits a lookup by table such as
 * CatalogIds.getKeyInfo. toBytes and initPage must keep the same field order.
 */
package com.taldevex.syscat;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.buffer.PageReader;
import com.taldevex.buffer.PageWriter;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A row of the catalog of columns, of a table or of a routine (its parameters and result): key
 * tableId, position; data the column's name, type, length (or digits), scale, nullability,
 * default as written, place in the primary key, schema id and precision.
 */
public class ColumnCatalogRow extends CatalogTable {
  int tableId;
  int position;
  String columnName;
  int typeId;
  int length;
  int scale;
  int nullable;
  /**
   * Starts as the empty string, so a row whose default is never set writes an empty default.
   */
  String defaultText = "";
  /**
   * 0 means the column is not in the primary key; otherwise it counts from 1, and getKeyInfo
   * subtracts 1 to get the key index.
   */
  int keyPosition;
  int schemaId;
  int precision;

  public ColumnCatalogRow() {
  }

  /**
   * Each call looks the COLUMNS code up in the system catalog file and can create that catalog
   * table.
   */
  public int getCatalogId() throws dbexcpException {
    return CatalogTimestamp.getCatalogTableId(CatalogTimestamp.COLUMNS);
  }

  public final int getTableId() { return tableId; }
  public final void setTableId(int input) { tableId = input; }
  public final int getPosition() { return position; }
  public final void setPosition(int input) { position = input; }
  public final String getColumnName() { return columnName; }
  public final void setColumnName(String input) { columnName = input; }
  public final int getTypeId() { return typeId; }
  public final void setTypeId(int input) { typeId = input; }
  public final int getLength() { return length; }
  public final void setLength(int input) { length = input; }
  public final int getScale() { return scale; }
  public final void setScale(int input) { scale = input; }
  public final int getNullable() { return nullable; }
  public final void setNullable(int input) { nullable = input; }
  public final String getDefaultText() { return defaultText; }
  public final void setDefaultText(String input) { defaultText = input; }
  public final int getKeyPosition() { return keyPosition; }
  public final void setKeyPosition(int input) { keyPosition = input; }
  public final int getSchemaId() { return schemaId; }
  public final void setSchemaId(int input) { schemaId = input; }
  public final int getPrecision() { return precision; }
  public final void setPrecision(int input) { precision = input; }

  /** Adds the row; false if the table has a column at this position already. */
  public boolean insert() throws dbexcpException {
    return insertRow(true, true);
  }

  public final Record toRecord() throws dbexcpException {
    // Both key fields together name exactly one column of one table.
    return toRecordPrefix(2);
  }

  // 1 gives the table id alone; any other count both key fields.
  public final Record toRecordPrefix(int countFields) throws dbexcpException {
    // For example, a count of 1 gives [tableId], while a count of 2 (or 0, or 3) gives [tableId,
    // position].
    Record rec = new Record();
    rec.addInt(tableId);
    if (countFields != 1)
      rec.addInt(position);
    return rec;
  }

  public final PageBuffer toBytes() throws dbexcpException {
    PageBuffer name = new PageBuffer(columnName);
    PageBuffer def = new PageBuffer(defaultText);
    // The 28 bytes hold the seven 4-byte ints; each string adds its own bytes plus its length
    // prefix.
    PageBuffer pb = new PageBuffer(new byte[28 + name.getLength() + PageBuffer.lengthPrefixSize(name.getLength())
        + def.getLength() + PageBuffer.lengthPrefixSize(def.getLength())]);
    PageWriter pw = new PageWriter(pb);
    // This write order is the layout that initPage reads back, so changing one means changing the
    // other.
    pw.writeBuffer(name);
    pw.writeInt(typeId);
    pw.writeInt(length);
    pw.writeInt(scale);
    pw.writeInt(nullable);
    pw.writeBuffer(def);
    pw.writeInt(keyPosition);
    pw.writeInt(schemaId);
    pw.writeInt(precision);
    return pb;
  }

  public final void initPage(PageBuffer pb) throws dbexcpException {
    PageReader pr = new PageReader(pb);
    // Reads in the order toBytes writes; any mismatch would misread the rows already stored.
    columnName = pr.readBuffer().asString();
    typeId = pr.readInt();
    length = pr.readInt();
    scale = pr.readInt();
    nullable = pr.readInt();
    defaultText = pr.readBuffer().asString();
    keyPosition = pr.readInt();
    schemaId = pr.readInt();
    precision = pr.readInt();
  }

  public final void fromRecord(Record rec) throws dbexcpException {
    // Only the key fields come from the record; the data fields come from initPage.
    tableId = rec.getInt(0);
    position = rec.getInt(1);
  }
}
