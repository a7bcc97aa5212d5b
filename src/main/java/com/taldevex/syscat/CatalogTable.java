package com.taldevex.syscat;

import com.taldevex.btree.BTreeScan;
import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.LockManager;
import com.taldevex.lock.TableLock;
import com.taldevex.session.sessionManager;

/**
* Base class for rows of the catalog tables.
*/
public abstract class CatalogTable 
					implements CatalogRecordAccess {
  
  /**
  * Add this catalog row, locking the catalog table first.
  */

  public boolean open() throws dbexcpException {
    // This takes the catalog table lock and inserts with unique search mode.
    return insertRow(true, true);
  }

  /**
  * Add this catalog row.
  * @param acquireLock If false, don't get the locks.
  */
  public boolean insertRow(boolean isUnique, boolean acquireLock)
								throws dbexcpException {

    int catId = getCatalogId();

    // The lock is taken before the scan is built, so the insert runs under the table lock.
    if(acquireLock)
      LockManager.getInstance().lock(null, new TableLock(catId),
	       					(byte)2, true, false);

    BTreeScan ftScan= new BTreeScan(catId, catId, 0, 2);
    ftScan.setSystemCatalog(true);

    // Unique inserts use search mode 1 and other inserts use mode 4, the mode insertRowDirect also
    // uses.
    ftScan.setSearchMode(isUnique ? 1 : 4);
    // The scan is told when the system schema lacks Unicode fields. Otherwise its default is left
    // as is.
    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);

    // The data bytes are attached before the key length is taken and the insert runs. The key
    // length is cast to short, so it must fit in one.
    Record rec = toRecord();
    rec.setData(toBytes());

    ftScan.setKeyLength((short)rec.getKeyLength());
    return ftScan.insert(rec, acquireLock);
  }

  /**
  * Removes the catalog rows matching the first fields of this row,
  * locking the catalog table first.
  */

  public void deleteRow(int fields) throws dbexcpException {
    // removeRow always locks the catalog table first.
    removeRow(fields);
  }

  public void updateRow(int fields, boolean acquireLock) 
								throws dbexcpException {
    int catId = getCatalogId();
    
    if(acquireLock)
      LockManager.getInstance().lock(null, new TableLock(catId),
	       					(byte)2, true, false);
    
    BTreeScan ftScan= new BTreeScan(catId, catId, 0, 2);
    ftScan.setSystemCatalog(true);
    ftScan.setSearchMode(1);

    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);

    // Only the first fields of the key are used. See toRecordPrefix in each subclass for what a
    // given count selects.
    Record rec = toRecordPrefix(fields);
    rec.setData(toBytes());

    ftScan.setKeyLength((short)rec.getKeyLength());

    ftScan.update(rec, acquireLock);
  }

  /**
  * Removes the catalog rows matching the first fields of this row.
  * The catalog table is locked first.
  */

  public void removeRow(int fields) throws dbexcpException {
	// Unlike updateRow, this always takes the table lock.
	int catId = getCatalogId();

    LockManager.getInstance().lock(null, new TableLock(catId),
	       					(byte)2, true, false);

    BTreeScan ftScan= new BTreeScan(catId, catId, 0, 2);
    ftScan.setSystemCatalog(true);
    ftScan.setSearchMode(1);

    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);

    Record rec = toRecordPrefix(fields);

    ftScan.setKeyLength((short)rec.getKeyLength());

    ftScan.remove(rec);
  }

  /**
  * Reads the first matching row into this instance.
  * Returns false if no row matches.
  */
  public boolean fetchRow(int fields) throws dbexcpException {
    boolean returnVal = false;
    int catId = getCatalogId();

    // Use the table instance directly.
    BTreeScan ftScan= new BTreeScan(catId);
    ftScan.setSystemCatalog(true);
    ftScan.setSearchMode(1);
    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);

    Record rec = toRecordPrefix(fields);

    ftScan.setKeyLength((short)rec.getKeyLength());

    // Only the first returned row is examined. matchesKey guards against that row lying past the
    // prefix, and in that case false is returned.
    collxnIEnumerator rtnRow = ftScan.find(rec);

    // Just use the first row.
    if (rtnRow.hasMoreElements()) {
      Record found = (Record)rtnRow.nextElement();
      PageBuffer pb = found.getData();

      if (rec.matchesKey(found)) {
	// Extract the fields from the Record.
	fromRecord(found);
	// Extract the fields from the Page.
	initPage(pb);
	returnVal = true;
      }
    }
    // The cursor is released whether or not a row matched.
    rtnRow.releaseResources();

    return returnVal;
  }

  /**
  * Returns a list of new rows which match the first fields of this row.
  * If no fields are specified, the whole catalog table is returned.
  * The scan stops at the first row that doesn't match.
  */
  public collxnVector selectRows(int fields) 
								throws dbexcpException {
    collxnVector returnVector = new collxnVector(16, 16);
    int catId = getCatalogId();
    String instantiationErrorMessage = 
	"selectRowArray: Can't create new instance of syscatCatalog.";

    // Use the table instance directly.
    BTreeScan ftScan= new BTreeScan(catId);
    ftScan.setSystemCatalog(true);
    ftScan.setSearchMode(1);
    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);

    Record rec = null;
    // With fields at 0 or less, rec stays null and find(null) walks the whole catalog table with
    // no match check.
    if (fields > 0)
      rec = toRecordPrefix(fields);

    if (rec != null)
      ftScan.setKeyLength((short)rec.getKeyLength());

    collxnIEnumerator rtnRow = ftScan.find(rec);

    // Fetch all the rows.
    while (rtnRow.hasMoreElements()) {
      Record found = (Record)rtnRow.nextElement();
      PageBuffer pb = found.getData();

      if (rec == null || rec.matchesKey(found)) {
	CatalogTable catRow;
	// We will be using this row.
	try {
	  // Each matching row needs a fresh instance of the same subclass, so every subclass needs an
	  // accessible no-argument constructor.
	  catRow = (CatalogTable)getClass().newInstance();
	} catch (InstantiationException e) {
	  throw new dbexcpException(dbexcpConstants.dbexcpCatalogsIntErr,
	    instantiationErrorMessage);
	} catch (IllegalAccessException e) {
	  throw new dbexcpException(dbexcpConstants.dbexcpCatalogsIntErr,
	    instantiationErrorMessage);
	}
	// Extract the fields from the Record.
	catRow.fromRecord(found);
	// Extract the fields from the Page.
	catRow.initPage(pb);

	// Add this row to our array list.
	returnVector.addElement(catRow);
      } else { // rec != null
	// This relies on find returning rows in key order from the prefix onward, so the first
	// mismatch ends the matching run.
	break;
      }
    }

    rtnRow.releaseResources();

    return returnVector;
  }

  /**
  * Open a scan of all Rows.
  * We save the Enumerator and walk down the list.
  */
  private collxnIEnumerator scanCursor;

  /**
   * A cursor left by an earlier scan is overwritten without being released. Call closeScan first
   * if one may be open.
   */
  public void openScan() throws dbexcpException {
    int catId = getCatalogId();
    // Use the table instance directly.
    BTreeScan ftScan= new BTreeScan(catId);
    ftScan.setSystemCatalog(true);
    ftScan.setSearchMode(1);
    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);
    scanCursor = ftScan.find(null);
  }

  /**
  * Reads the next row into this instance.
  * @return false if done.
  */
  public boolean nextRow() throws dbexcpException {
    // openScan must be called first. After this returns false the cursor is null, so another call
    // needs a new openScan.
    boolean returnVal = true;

    if (scanCursor.hasMoreElements()) {
      Record found = (Record)scanCursor.nextElement();
      // Extract the fields from the Record.
      fromRecord(found);
      // Extract the fields from the Page.
      initPage(found.getData());

    } else {
      returnVal = false;

      // Scan done, close cursor.
      closeScan();
    }
    return returnVal;
  }

  /**
  * Frees the cursor associated with a scan of all Rows.
  */
  public void closeScan() throws dbexcpException {
    // This is safe to call twice, because a null cursor is skipped.
    if (scanCursor != null) {
      scanCursor.releaseResources();
      scanCursor = null;
    }
  }

  /**
  * Adds this catalog row without locking.
  */

  public void insertRowDirect() throws dbexcpException {
    int catId = getCatalogId();
    // Use the table instance directly.
    BTreeScan ftScan = new BTreeScan(catId);
    ftScan.setSystemCatalog(true);
    // No lock is taken here, unlike insertRow. The search mode matches the non-unique insert.
    ftScan.setSearchMode(4);
    if(!sessionManager.getCurrentDatabase().
       getSystemSchemaHasUnicodeFields())
      ftScan.setUnicode(false);

    Record rec = toRecord();
    rec.setData(toBytes());

    ftScan.insertDirect(rec);
  }

  // Abstract methods for each subclass.

  // Get the catalog ID.
  public abstract int getCatalogId() throws dbexcpException;

  // To/from bytes conversion methods.
  public abstract Record toRecordPrefix(int countFields) 
								throws dbexcpException;

  // Extract the fields from a record.
  public abstract void fromRecord(Record rec) 
								throws dbexcpException;

  // Extract the fields from the Page.
  public abstract void initPage(PageBuffer pb) 
							throws dbexcpException;

  // Return a new record from our fields.
  public abstract Record toRecord() throws dbexcpException;
  // Return a new pagebuffer from our fields.
  public abstract PageBuffer toBytes() throws dbexcpException;
}
