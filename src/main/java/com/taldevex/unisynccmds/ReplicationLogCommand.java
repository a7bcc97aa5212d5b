/*
 * Runs one replication action per execute call, chosen by the mode set beforehand, and serves the
 * results through fetchRow or fetchRows. Modes 0, 5 and 8 read log entries through the target
 * list's readers. Modes 1 and 6 replay changes from a ReplicationReader started at three LSN
 * positions, keeping those that pass the target commands bound to their row images. Modes 2, 3, 4,
 * 7 and 9 report the LSN, write a checkpoint, send a request, label the session or switch target
 * definitions. Setters and setMode must come before execute, which fills resultSet, replayer,
 * metaRows, entries, batches, rowCount and cursorPos for the fetch methods.
 */
package com.taldevex.unisynccmds;

import com.taldevex.api.ColumnInfo;
import com.taldevex.api.TableMetaData;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.ckpoint.CheckPointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToIntHashtable;
import com.taldevex.collxn.collxnSortedVector;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.TargetCommand;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.Definition;
import com.taldevex.def.DefinitionCache;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.FixedChar;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.datatype.BlobValue;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ValueExpression;
import com.taldevex.exp.Expression;
import com.taldevex.exp.RowColumn;
import com.taldevex.jdbc.jdbc20IRowSetMetaData;
import com.taldevex.jdbc.jdbc20ISyncRowSet;
import com.taldevex.jdbc.jdbcRowSetMetaData;
import com.taldevex.jdbc.jdbcSyncRowSet;
import com.taldevex.qexp.SyncTarget;
import com.taldevex.qexp.TargetList;
import com.taldevex.qexp.LogEntryReader;
import com.taldevex.ref.TableReference;
import com.taldevex.replication.ReplicationReader;
import com.taldevex.replication.ReplicationRequest;
import com.taldevex.replication.LogChange;
import com.taldevex.select.SelectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.CatalogIds;
import com.taldevex.syscat.CatalogEntry;
import com.taldevex.syscat.KeyInfo;
import com.taldevex.syscat.KeyColumn;
import com.taldevex.util.utilSQL;
import com.taldevex.wal.LogManager;
import com.taldevex.wal.Lsn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class ReplicationLogCommand extends SelectCommand implements SyncCommand {
  /**
   * Stays -1 until setMode is called, and execute has no branch for -1, so nothing runs. getColumn
   * and isFinished test it directly, and other methods test it through isLogMode and isReplayMode.
   */
  private int mode = -1;
  /**
   * Holds one LogEntryReader per target row, added by fetchEntries in target order and indexed by
   * cursorPos. A reader advances as rows are read from it, so each one is consumed once.
   */
  private collxnVector entries = new collxnVector();
  private collxnVector pending = new collxnVector();
  /**
   * Holds column descriptions, one collxnVector of ColumnInfo per batch. fetchEntries adds one
   * batch per entry and then the six LSN columns, so with two entries batches 0 and 1 describe
   * them and batch 2 the LSN row. startReplication adds the replay columns.
   */
  private collxnVector batches = new collxnVector();
  /**
   * startReplication hands the start, skip and current LSN pairs to the ReplicationReader
   * together, in that order.
   */
  private int startId = 0;
  private int startOffset = 0;
  private int skipId = 0;
  private int skipOffset = 0;
  private int currentId = 0;
  private int currentOffset = 0;
  /**
   * Id and offset of the LSN that writeCheckpoint passes to the checkpoint manager in mode 3.
   */
  private int ckptId = 0;
  private int ckptOffset = 0;
  /**
   * Number of rows fetchRow serves. Its last position is the special row: the next replicated
   * change in mode 1, the LSN row otherwise. Serving the LSN row lowers this count by one, which
   * ends the fetch.
   */
  private int rowCount = 0;
  /**
   * Target list opened by fetchEntries or taken by startReplication. applyChange enumerates its
   * target rows for every change, and reset closes it.
   */
  private TargetList resultSet = null;
  private ReplicationReader replayer = null;
  /**
   * In mode 0, the entry and batch that fetchRow last read. In log mode, the entry that fetchRows
   * resumes from on its next call.
   */
  private int cursorPos = -1;
  private collxnVector columns = null;
  private byte logKind = -1;
  /**
   * Operation of the row being built: 'C' for commit, or 'D', 'I' or 'U'. applyRow and
   * applyRowToResult reset it to 'C' and then decide it, and the result can differ from the
   * change's own operation.
   */
  private char currentOp = 'C';
  /**
   * Row set that applyRow builds for the change being returned. nextReplicatedRow clears it before
   * each change, so it stays null for a commit.
   */
  private jdbc20ISyncRowSet rowSet = null;
  /**
   * Counts the data rows accepted since the last commit row. A commit change is reported only when
   * this is above zero, so commits that carried no accepted data are dropped.
   */
  private int changeCount = 0;
  /**
   * One entry per target row: object id, schema name, table name, object type, command, a
   * column-info list and metadata at position 6. Each column-info element holds id, name, internal
   * type, precision and scale. The metadata is a jdbcRowSetMetaData from buildRowSetMeta or a
   * TableMetaData from buildTypedRows.
   */
  private collxnVector metaRows = null;
  private collxnVector columnTypes;
  /**
   * Either 4 or 5, chosen from bit 1 of flags when replay starts. It is written as the first value
   * of every fetchRows row, and version 5 adds a transaction-name slot in applyRowToResult.
   */
  private int protocol = PROTOCOL_V4;
  private static final int PROTOCOL_V4 = 4;
  private static final int PROTOCOL_V5 = 5;
  /**
   * Set once log-mode fetchRows has appended the final LSN row, so later calls return false at
   * once.
   */
  private boolean exhausted = false;
  private LogEntryReader currentEntry = null;
  /**
   * Public and mutable. applyRowToResult compares table-id lookup results against it, so changing
   * it changes which lookups start the metadata search.
   */
  public static int maxRows = Integer.MAX_VALUE;
  private String sessionName = null;
  /**
   * In mode 9, true enables each target's definition with catalog status 1, and false disables it
   * with status 0.
   */
  private boolean reverse;
  private collxnVector targets;
  /**
   * Bit 0 turns on transaction tracking, bit 1 selects protocol 5, and bit 2 keeps changes of the
   * command's own transaction. The flags are read only when replay mode starts, and reset sets
   * them back to 0. Example: 6 (binary 110) gives no tracking, protocol 5 and preserve on.
   */
  private int flags = 0;
  private boolean trackTxn = false;
  /**
   * Keys of own-transaction rows whose update was reported as a delete, created on first use. A
   * later fully passing own-transaction update of a queued key is then reported as 'U'.
   */
  private collxnSortedVector skippedRows = null;
  private boolean preserveTxn = false;

  public ReplicationLogCommand() throws dbexcpException {
    resultSet = null;
    this.cursorPos = -1;
  }

  public void setTargets(collxnVector targets) {
    this.targets = targets;
  }

  public collxnVector getTargets() {
    return targets;
  }

  public void setReverse(boolean val) {
    reverse = val;
  }

  public boolean isReverse() {
    return reverse;
  }

  public void setCurrentId(int cId) throws dbexcpException {
    currentId = cId;
  }

  public void setCurrentOffset(int cOffset) throws dbexcpException {
    currentOffset = cOffset;
  }

  public void setSkipId(int sId) throws dbexcpException {
    skipId = sId;
  }

  public void setSkipOffset(int sOffset) throws dbexcpException {
    skipOffset = sOffset;
  }

  public void setStartId(int sId) throws dbexcpException {
    startId = sId;
  }

  public void setStartOffset(int sOffset) throws dbexcpException {
    startOffset = sOffset;
  }

  public void setCkptId(int cId) throws dbexcpException {
    ckptId = cId;
  }

  public void setCkptOffset(int cOffset) throws dbexcpException {
    ckptOffset = cOffset;
  }

  public int getCommandId() {
    return 31;
  }

  public void setLogKind(byte lk) throws dbexcpException {
    logKind = lk;
  }

  public void setSessionName(String sessionLabel) throws dbexcpException {
    if (sessionLabel == null) {
      // a null label is stored as an empty one
      sessionName = "";
    } else {
      sessionName = sessionLabel;
    }
  }

  public collxnIEnumerator getBatchElements(int pos) throws dbexcpException {
    if (pos >= batches.size())
      return null;

    collxnVector batch = (collxnVector) batches.elementAt(pos);
    return batch.elements();
  }

  public void execute() throws dbexcpException {
    // Each mode maps to one action. Modes 0, 5 and 8 share fetchEntries, and 1 and 6 share
    // startReplication; both branch inside on isLogMode or isReplayMode.
    if (mode == 0)
      fetchEntries();
    else if (mode == 5 ||
      mode == 8) fetchEntries();
    else if (mode == 1) startReplication();
    else if (mode == 6) startReplication();
    else if (mode == 2) prepareLsnResult();
    else if (mode == 3) writeCheckpoint();
    else if (mode == 4) sendLogRequest();
    else if (mode == 7) setSessionLabel();
    else if (mode == 9) applyUpdates();
  }

  public collxnIEnumerator fetchRow(int prowPos, int incr) throws dbexcpException {
    collxnIEnumerator result = null;

    // Only mode 0 serves positions before rowCount - 1, from entry readers. Example in mode 0 with
    // two entries: rowCount is 3, positions 0 and 1 read entries, position 2 returns the LSN row
    // and drops rowCount to 2, so a later call at position 2 gets null. In mode 1 rowCount stays
    // 1, so each call at position 0 pulls the next replicated change.
    if (prowPos + 1 <= rowCount) {
      // the last row is either the next replicated row or the LSN row
      if (prowPos + 1 == rowCount) {
        if (mode == 1)
          result = nextReplicatedRow();
        else {
          result = lsnRows();
          // reduce row count to stop next fetch
          rowCount--;
        }
      } else {
        if (mode == 0) {
          // set the default cursor current row
          cursorPos = prowPos;
          LogEntryReader entry = (LogEntryReader) entries.elementAt(cursorPos);

          // Advances the reader incr elements from where it stands and returns the row reached.
          // The reader is not rewound, so repeated calls move further on, and a reader that runs
          // out first yields null.
          int k = 1;
          while (entry.hasMoreElements()) {
            entry.nextElement();
            if (k == incr) {
              result = entry.currentRow();
              return result;
            }
            k++;
          }
        }

      }
    }
    return result;
  }

  public boolean isFinished() throws dbexcpException {

    // Modes 3, 4 and 7 produce no rows and report not finished here; other modes defer to the
    // superclass.
    if (this.getMode() == 3 ||
        this.getMode() == 4 ||
        this.getMode() == 7) {
      return false;
    } else {
      return super.isFinished();
    }
  }

  public int getMode() {
    return mode;
  }

  public ColumnInfo getColumn(int pos) throws dbexcpException {
    // Mode 0 describes the entry at cursorPos, so fetchEntries or fetchRow must have set cursorPos
    // first.
    if (mode == 1)
      return (ColumnInfo) this.columns.elementAt(pos);
    else if (mode == 0)
      return (ColumnInfo) ((collxnVector) batches.elementAt(cursorPos)).elementAt(pos);
    else
      return super.getColumn(pos);
  }

  /**
   * Mode 1's columns; mode 0's are those of the entry getColumn describes (each entry's rows have
   * its table's columns); other modes' those of the first row.
   */
  public int getColumnCount() throws dbexcpException {
    if (mode == 1)
      return columns.size();
    if (mode == 0) {
      getRows();
      return ((collxnVector) batches.elementAt(cursorPos)).size();
    }
    return super.getColumnCount();
  }

  /** The columns (ColumnInfo) of a target's rows, the batch of its entry. */
  private collxnVector describeColumns(SyncTarget row) throws dbexcpException {
    // Casts every column to ColumnExpression and marks it nullable (1), whatever the source column
    // allows.
    collxnVector v = new collxnVector();
    collxnIEnumerator e = row.getColumns().elements();
    while (e.hasMoreElements()) {
      ColumnExpression c = (ColumnExpression) e.nextElement();
      ColumnInfo cd = new ColumnInfo();
      cd.setColumnName(c.getName().getStringValue());
      cd.setColumnType(c.getType());
      cd.setPrecision(c.getPrecision());
      cd.setScale(c.getScale());
      cd.setNullable(1);
      v.addElement(cd);
    }
    return v;
  }

  public void reset() throws dbexcpException {
    // The target list and reader acquired by execute are released here, entries are emptied and
    // the flags return to 0, so setFlags must be called again before the next replay. batches,
    // metaRows and rowCount are left as they are.
    if (resultSet != null) {
      resultSet.close();
    }

    if (replayer != null) {
      replayer.releaseResources();
      replayer = null;
    }

    entries.removeAllElements();
    flags = 0;
    trackTxn = false;
    skippedRows = null;
    preserveTxn = false;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void addBatch(collxnVector batch) throws dbexcpException {
    batches.addElement(batch);
  }

  public void addBatchFromEnumerator(collxnIEnumerator values) throws dbexcpException {
    // Copies the enumeration into a new vector and adds it as one batch; an empty enumeration adds
    // an empty batch.
    collxnVector v = new collxnVector();
    while (values.hasMoreElements()) {
      v.addElement(values.nextElement());
    }
    addBatch(v);
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  private collxnIEnumerator lsnRows() throws dbexcpException {
    // Uses the checkpoint LSN, or the current LSN when there is none, and all three id/offset
    // pairs carry that same position. Example: a checkpoint at id 7, offset 4096 yields 7, 4096,
    // 7, 4096, 7, 4096.
    Lsn lsn = LogManager.getInstance().getCheckpointLsn();
    if (lsn == null) {
      lsn = LogManager.getInstance().getCurrentLsn();
    }

    collxnVector v = new collxnVector();
    // current position
    for (int k = 0; k < 6; k++) {
      int pos = 0;
      switch (k) {
        case 0:
          pos = lsn.getId();
          break;
        case 1:
          pos = lsn.getOffset();
          break;
        case 2:
          pos = lsn.getId();
          break;
        case 3:
          pos = lsn.getOffset();
          break;
        case 4:
          pos = lsn.getId();
          break;
        case 5:
          pos = lsn.getOffset();
          break;
      }

      AbstractDataType t = null;
      String sVal = new String();

      sVal = String.valueOf(pos);

      // Each value is a DecimalValue typed 4 with precision 10 and scale 0. These match the
      // INTEGER columns that buildLsnMetadata declares in the same order.
      t = new DecimalValue(sVal);
      t.setType(4);
      t.setPrecision(10);
      t.setScale(0);
      t.setNullable(false);

      RowColumn rowCol = new RowColumn(t);

      v.addElement(rowCol);
    }
    return v.elements();
  }

  private void buildLsnMetadata() throws dbexcpException {
    // Builds six read-only, non-nullable INTEGER columns in the order start id, start offset, skip
    // id, skip offset, current id, current offset. They are added as one batch after any entry
    // batches.
    collxnVector v = new collxnVector();

    for (int k = 0; k < 6; k++) {
      ColumnInfo cd = new ColumnInfo();
      cd.setCatalogName(sessionMgr().getCurrentSession().getCatalogName());
      cd.setSchemaName(sessionMgr().getCurrentSession().getSchemaName());
      cd.setTableName(new String());

      if (k == 0) {
        cd.setColumnName("LSN_START_ID");
        cd.setColumnLabel("LSN_START_ID");
      } else if (k == 1) {
        cd.setColumnName("LSN_START_OFFSET");
        cd.setColumnLabel("LSN_START_OFFSET");
      } else if (k == 2) {
        cd.setColumnName("LSN_SKIP_ID");
        cd.setColumnLabel("LSN_SKIP_ID");
      } else if (k == 3) {
        cd.setColumnName("LSN_SKIP_OFFSET");
        cd.setColumnLabel("LSN_SKIP_OFFSET");
      } else if (k == 4) {
        cd.setColumnName("LSN_CURRENT_ID");
        cd.setColumnLabel("LSN_CURRENT_ID");
      } else if (k == 5) {
        cd.setColumnName("LSN_CURRENT_OFFSET");
        cd.setColumnLabel("LSN_CURRENT_OFFSET");
      }

      cd.setInternalType(12);
      cd.setColumnIndex(k + 1);
      cd.setColumnType(4);
      cd.setColumnTypeName("INTEGER");
      cd.setColumnClassName("java.lang.Integer");
      cd.setPrecision(10);
      cd.setScale(0);
      cd.setNullable(0);
      cd.setReadOnly(true);
      v.addElement(cd);
    }
    this.addBatch(v);
  }

  private collxnVector buildLogColumns() throws dbexcpException {
    collxnVector v = new collxnVector();

    // Mode 1 gets the fourteen columns whose order nextReplicatedRow follows when it builds a row.
    // Replay and log modes get the three columns from buildTableColumns.
    if (!this.isLogMode() && !this.isReplayMode()) {
      // generate specific columns in the row set
      for (int k = 0; k < 14; k++) {
        ColumnInfo cd = new ColumnInfo();
        cd.setCatalogName(sessionMgr().getCurrentSession().getCatalogName());
        cd.setSchemaName(sessionMgr().getCurrentSession().getSchemaName());
        cd.setTableName(new String());

        switch (k) {
          case 0:
            cd.setColumnName("TransactionId");
            cd.setColumnLabel("Transaction Id");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 1:
            cd.setColumnName("JournalKind");
            cd.setColumnLabel("Journal Kind");
            cd.setInternalType(3);
            cd.setColumnType(1);
            cd.setColumnTypeName("CHARACTER");
            cd.setColumnClassName("java.lang.String");
            cd.setPrecision(1);
            cd.setScale(0);
            break;

          case 2:
            cd.setColumnName("OperationType");
            cd.setColumnLabel("Operation Type");
            cd.setInternalType(3);
            cd.setColumnType(1);
            cd.setColumnTypeName("CHARACTER");
            cd.setColumnClassName("java.lang.String");
            cd.setPrecision(1);
            cd.setScale(0);
            break;

          case 3:
            cd.setColumnName("TableId");
            cd.setColumnLabel("Table Id");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 4:
            cd.setColumnName("LogSchemaName");
            cd.setColumnLabel("Log Entry Schema Name");
            cd.setInternalType(130);
            cd.setColumnType(12);
            cd.setColumnTypeName("CHARACTER VARYING");
            cd.setColumnClassName("java.lang.String");
            cd.setPrecision(128);
            cd.setScale(0);
            break;

          case 5:
            cd.setColumnName("LogTableName");
            cd.setColumnLabel("Log Entry Table Name");
            cd.setInternalType(130);
            cd.setColumnType(12);
            cd.setColumnTypeName("CHARACTER VARYING");
            cd.setColumnClassName("java.lang.String");
            cd.setPrecision(128);
            cd.setScale(0);
            break;

          case 6:
            cd.setColumnName("TransactionTimestamp");
            cd.setColumnLabel("Transaction Timestamp");
            cd.setInternalType(28);
            cd.setColumnType(93);
            cd.setColumnTypeName("Timestamp");
            cd.setColumnClassName("java.sql.Timestamp");
            cd.setPrecision(26);
            cd.setScale(1);
            break;

          case 7:
            cd.setColumnName("StartLSNId");
            cd.setColumnLabel("Start LSN Id");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 8:
            cd.setColumnName("StartLSNOffset");
            cd.setColumnLabel("Start LSN Offset");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 9:
            cd.setColumnName("SkipLSNId");
            cd.setColumnLabel("Skip LSN Id");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 10:
            cd.setColumnName("SkipLSNOffset");
            cd.setColumnLabel("Skip LSN Offset");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 11:
            cd.setColumnName("CurrentLSNId");
            cd.setColumnLabel("Current LSN Id");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 12:
            cd.setColumnName("CurrentLSNOffset");
            cd.setColumnLabel("Current LSN Offset");
            cd.setInternalType(12);
            cd.setColumnType(4);
            cd.setColumnTypeName("INTEGER");
            cd.setColumnClassName("java.lang.Integer");
            cd.setPrecision(10);
            cd.setScale(0);
            break;

          case 13:
            cd.setColumnName("RowSetData");
            cd.setColumnLabel("Row Set Data");
            // The precision 1048576 is 1024 × 1024.
            cd.setInternalType(2097154);
            cd.setColumnType(30);
            cd.setColumnTypeName("BINARY LARGE OBJECT");
            cd.setColumnClassName("java.sql.Blob");
            cd.setPrecision(1048576);
            cd.setScale(0);
            break;

        }

        // Column indexes are 1-based, as JDBC metadata expects, and every column is read-only and
        // not nullable.
        cd.setColumnIndex(k + 1);
        cd.setNullable(0);
        cd.setReadOnly(true);
        v.addElement(cd);
      }
    } else {
      v = buildTableColumns();
    }
    return v;
  }

  private collxnVector buildTableColumns() throws dbexcpException {
    // Builds three read-only columns: INTEGER transaction id, one-character operation type and
    // INTEGER table index. They are set up like the matching columns of buildLogColumns, but with
    // TableIndex in third place.
    collxnVector v = new collxnVector();

    // generate specific columns in the row set
    for (int k = 0; k < 3; k++) {
      ColumnInfo cd = new ColumnInfo();
      cd.setCatalogName(sessionMgr().getCurrentSession().getCatalogName());
      cd.setSchemaName(sessionMgr().getCurrentSession().getSchemaName());
      cd.setTableName(new String());

      switch (k) {
        case 0:
          cd.setColumnName("TransactionId");
          cd.setColumnLabel("Transaction Id");
          cd.setInternalType(12);
          cd.setColumnType(4);
          cd.setColumnTypeName("INTEGER");
          cd.setColumnClassName("java.lang.Integer");
          cd.setPrecision(10);
          cd.setScale(0);
          break;

        case 1:
          cd.setColumnName("OperationType");
          cd.setColumnLabel("Operation Type");
          cd.setInternalType(3);
          cd.setColumnType(1);
          cd.setColumnTypeName("CHARACTER");
          cd.setColumnClassName("java.lang.String");
          cd.setPrecision(1);
          cd.setScale(0);
          break;

        case 2:
          cd.setColumnName("TableIndex");
          cd.setColumnLabel("Table Index");
          cd.setInternalType(12);
          cd.setColumnType(4);
          cd.setColumnTypeName("INTEGER");
          cd.setColumnClassName("java.lang.Integer");
          cd.setPrecision(10);
          cd.setScale(0);
          break;
      }

      cd.setColumnIndex(k + 1);
      cd.setNullable(0);
      cd.setReadOnly(true);
      v.addElement(cd);
    }
    return v;
  }

  private void prepareLsnResult() throws dbexcpException {
    // Produces one row: a fetchRow call at position 0 equals rowCount - 1, so it returns lsnRows
    // and drops rowCount to 0.
    this.rowCount = 1;
    this.buildLsnMetadata();
  }

  private void writeCheckpoint() throws dbexcpException {
    // Both parts come from setCkptId and setCkptOffset and default to 0.
    Lsn lsn = new Lsn(ckptId, ckptOffset);
    CheckPointManager.getInstance().checkpoint(lsn);
  }

  private void sendLogRequest() throws dbexcpException {
    // Sends request code 7 with logKind, which stays -1 unless setLogKind was called.
    ReplicationRequest req = new ReplicationRequest((byte) 7, logKind);
    req.send();
  }

  private void setSessionLabel() throws dbexcpException {
    sessionMgr().getCurrentSession().setLabel(sessionName);
  }

  private void fetchEntries() throws dbexcpException {
    this.beginScan();
    exhausted = false;
    resultSet = this.getTargetList();
    resultSet.open(getTransaction(), getParameters(), false);

    collxnIEnumerator e = resultSet.getTargetRows();

    // Building the metadata walks the enumeration to its end, so in log mode the target rows are
    // fetched again for the loop below.
    if (isLogMode()) {
      metaRows = this.buildTypedRows(e);
      e = resultSet.getTargetRows();
    }

    // Adds one reader and one column batch per target row, in target order, so entry i and batch i
    // describe the same target.
    while (e.hasMoreElements()) {
      SyncTarget row = (SyncTarget) e.nextElement();
      entries.addElement(row.getLogReader());
      addBatch(describeColumns(row));
    }
    // One more row than there are entries, for the trailing LSN row, whose metadata is added after
    // the entry batches. Example: two targets give rowCount 3 and batches 0, 1 and 2.
    rowCount = entries.size() + 1;
    buildLsnMetadata();
    cursorPos = 0;
  }

  private void startReplication() throws dbexcpException {
    this.beginReplay();

    resultSet = this.getTargetList();
    collxnIEnumerator e = resultSet.getTargetRows();

    metaRows = null;
    // Only replay mode reads the flags. In mode 1, metaRows comes from buildRowSetMeta, whose
    // jdbcRowSetMetaData applyRow needs, and trackTxn keeps its current value.
    if (isReplayMode()) {
      trackTxn = isTrackTxn();
      protocol = getProtocolVersion();
      preserveTxn = isPreserveTxn();
      metaRows = buildTypedRows(e);
    } else {
      metaRows = buildRowSetMeta(e);
    }

    // The reader receives the start, skip and current positions in that order, plus this
    // transaction's name and the tracking setting.
    collxnVector v = new collxnVector();
    v.addElement(new Lsn(startId, startOffset));
    v.addElement(new Lsn(skipId, skipOffset));
    v.addElement(new Lsn(currentId, currentOffset));

    PageBuffer sN = getTransaction().getTransactionName();
    LogManager lm = LogManager.getInstance();
    replayer = new ReplicationReader(lm, v, metaRows, sN, trackTxn);

    // rowCount stays 1, so in mode 1 fetchRow's last-row branch serves every change.
    rowCount = 1;
    changeCount = 0;
    super.setRowCount(rowCount);
    columns = buildLogColumns();
    addBatch(columns);
  }

  private void applyUpdates() throws dbexcpException {
    // For each target reference, finds its catalog entry by parent and object id and sets the
    // status and the definition's enabled flag from reverse. It then saves the entry and drops the
    // cached definition, so later lookups read the saved state.
    for (int i = 0; i < targets.size(); i++) {
      TableReference colDesc = (TableReference) targets.elementAt(i);
      Definition colExp = colDesc.getDefinition();
      int tableId = colExp.getParentId();
      int colId = colExp.getObjectId();

      CatalogEntry cd = CatalogIds.getEntry(tableId, colId);

      if (reverse) {
        cd.setStatus((byte) 1);
        colExp.setEnabled(true);
      } else {
        cd.setStatus((byte) 0);
        colExp.setEnabled(false);
      }

      // write back the catalog entry
      cd.save();

      // drop the cached definition
      DefinitionCache.getInstance().invalidate(tableId, colId);
    }
  }

  private collxnIEnumerator nextReplicatedRow() throws dbexcpException {
    // Pulls changes until applyRow accepts one, so rejected changes are skipped within one call.
    // Returns null when the reader is empty or was never set.
    while (replayer != null && replayer.hasMoreElements()) {
      rowSet = null;
      collxnVector v = new collxnVector();
      LogChange change = (LogChange) replayer.nextElement();
      currentOp = change.getOperation();

      collxnVector logInfo = change.getLogInfo();
      if (applyRow(change)) {
        // transaction id
        DecimalValue dec = new DecimalValue(change.getTransactionId());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);
        RowColumn rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // journal kind
        FixedChar cstr = new FixedChar("T");
        cstr.setType(1);
        cstr.setPrecision(1);
        cstr.setScale(0);
        cstr.setNullable(false);

        rowCol = new RowColumn(cstr);
        v.addElement(rowCol);

        // operation type
        cstr = new FixedChar(String.valueOf(currentOp));
        cstr.setType(1);
        cstr.setPrecision(1);
        cstr.setScale(0);
        cstr.setNullable(false);

        rowCol = new RowColumn(cstr);
        v.addElement(rowCol);

        // table id
        String sVal = (logInfo != null) ? logInfo.elementAt(0).toString() : "0";
        dec = new DecimalValue(sVal);
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // schema name
        String sVal2 = (logInfo != null) ? logInfo.elementAt(1).toString() : "";
        cstr = new FixedChar(sVal2);
        cstr.setType(1);
        cstr.setPrecision(1);
        cstr.setScale(0);
        cstr.setNullable(false);

        rowCol = new RowColumn(cstr);
        v.addElement(rowCol);

        // table name
        String sVal3 = (logInfo != null) ? logInfo.elementAt(2).toString() : "";
        cstr = new FixedChar(sVal3);
        cstr.setType(1);
        cstr.setPrecision(1);
        cstr.setScale(0);
        cstr.setNullable(false);

        rowCol = new RowColumn(cstr);
        v.addElement(rowCol);

        // timestamp
        DateTimeValue t = new DateTimeValue();
        t.setType(93);
        t.setPrecision(26);
        t.setScale(0);
        t.setNullable(true);
        // the change carries no time: NULL
        t.setNull(true);
        rowCol = new RowColumn(t);
        v.addElement(rowCol);

        // set the START LSN id
        dec = new DecimalValue(change.getStartLsn().getId());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // set the START LSN offset
        dec = new DecimalValue(change.getStartLsn().getOffset());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // set the SKIP LSN id
        dec = new DecimalValue(change.getSkipLsn().getId());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // set the SKIP LSN offset
        dec = new DecimalValue(change.getSkipLsn().getOffset());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // set the CURRENT LSN id
        dec = new DecimalValue(change.getCurrentLsn().getId());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // set the CURRENT LSN offset
        dec = new DecimalValue(change.getCurrentLsn().getOffset());
        dec.setType(4);
        dec.setPrecision(10);
        dec.setScale(0);
        dec.setNullable(false);

        rowCol = new RowColumn(dec);
        v.addElement(rowCol);

        // serialized row set as the last column
        byte[] s = serialize(rowSet);
        BlobValue strm = new BlobValue(new ByteArrayInputStream(s), s.length);
        strm.setType(30);
        strm.setStreamed(false);

        rowCol = new RowColumn(strm);
        v.addElement(rowCol);

        return v.elements();
      }
    }

    // no data left
    return null;
  }

  private collxnVector buildRowSetMeta(collxnIEnumerator rowEnum) throws dbexcpException {
    try {
      // Builds one metaRows entry per target row, with the layout described at metaRows. Only
      // ColumnExpression columns are counted, so k is the column's 1-based JDBC index and its
      // position in tci plus one.
      collxnVector logEntries = new collxnVector();
      while (rowEnum.hasMoreElements()) {
        // get the target row
        SyncTarget row = (SyncTarget) rowEnum.nextElement();
        TableReference ref = (TableReference) row.getReferences().nextElement();

        // build the instance of the entry
        collxnVector entry = new collxnVector();
        entry.addElement(new Integer(ref.getDefinition().getObjectId()));

        String schemaName = ref.getSchemaName().getStringValue();
        entry.addElement(schemaName);

        String tableName = ref.getTableName().getStringValue();
        entry.addElement(tableName);

        entry.addElement(new Integer(ref.getDefinition().getObjectType()));
        entry.addElement(row.getCommand());

        // target column types
        jdbcRowSetMetaData rs = new jdbcRowSetMetaData();
        collxnVector tci = new collxnVector();

        collxnIEnumerator e = row.getColumns().elements();
        int k = 0;
        while (e.hasMoreElements()) {
          Expression col = (Expression) e.nextElement();
          if (col instanceof ColumnExpression) {
            k++;
            collxnVector c = new collxnVector();
            // Position 2 of the column info keeps the internal type, while the row-set metadata
            // gets the JDBC type from toJdbcType.
            c.addElement(new Integer(((ColumnExpression) col).getColumnId()));

            // column name
            rs.setColumnName(k, ((ColumnExpression) col).getName().getStringValue());
            c.addElement(rs.getColumnName(k));

            // column type
            int type = ((ColumnExpression) col).getType();
            rs.setColumnType(k, toJdbcType(type));
            c.addElement(new Integer(type));

            // column type name
            rs.setColumnTypeName(k, utilSQL.getTypeName(type));

            rs.setPrecision(k, ((ColumnExpression) col).getPrecision());
            c.addElement(new Integer(rs.getPrecision(k)));

            rs.setScale(k, ((ColumnExpression) col).getScale());
            c.addElement(new Integer(rs.getScale(k)));
            tci.addElement(c);
          }
        }

        entry.addElement(tci);

        entry.addElement(rs);

        logEntries.addElement(entry);
      }
      return logEntries;
    } catch (SQLException sqle) {
      // Setter failures of the row-set metadata surface as a dbexcpException carrying the SQL
      // error text.
      throw new dbexcpException(dbexcpConstants.dbexcpSQLException, sqle.toString());
    }

  }

  private collxnVector buildTypedRows(collxnIEnumerator rowEnum) throws dbexcpException {
    // Uses the same entry layout as buildRowSetMeta, but position 6 holds a TableMetaData. Its
    // columns carry the schema and table names that applyRowToResult matches log entries against.
    // columnTypes receives one typed value per column.
    columnTypes = new collxnVector();
    collxnVector logEntries = new collxnVector();

    while (rowEnum.hasMoreElements()) {
      // get the target row
      SyncTarget row = (SyncTarget) rowEnum.nextElement();
      TableReference ref = (TableReference) row.getReferences().nextElement();

      // build the instance of the entry
      collxnVector entry = new collxnVector();
      entry.addElement(new Integer(ref.getDefinition().getObjectId()));

      String schemaName = ref.getSchemaName().getStringValue();
      entry.addElement(schemaName);

      String tableName = ref.getTableName().getStringValue();
      entry.addElement(tableName);

      entry.addElement(new Integer(ref.getDefinition().getObjectType()));
      entry.addElement(row.getCommand());

      // target column types
      collxnVector tci = new collxnVector();
      collxnVector metaValues = new collxnVector();

      collxnIEnumerator e = row.getColumns().elements();
      int k = 0;
      while (e.hasMoreElements()) {
        Expression nextCol = (Expression) e.nextElement();
        int type = ((ColumnExpression) nextCol).getType();
        int prec = ((ColumnExpression) nextCol).getPrecision();
        int scale = ((ColumnExpression) nextCol).getScale();

        DataTypeBase ct = AbstractDataType.create(type);
        ct.setType(type);
        ct.setPrecision(prec);
        ct.setScale(scale);

        columnTypes.addElement(ct);

        ColumnInfo cmd = new ColumnInfo();

        if (nextCol instanceof ColumnExpression) {
          k++;

          collxnVector c = new collxnVector();
          c.addElement(new Integer(((ColumnExpression) nextCol).getColumnId()));

          // column name
          cmd.setSchemaName(ref.getSchemaName().getStringValue());
          cmd.setTableName(ref.getTableName().getStringValue());
          cmd.setColumnName(((ColumnExpression) nextCol).getName().getStringValue());
          c.addElement(cmd.getColumnName());

          // column type
          int sysType =((ColumnExpression) nextCol).getType();
          cmd.setColumnType(toJdbcType(sysType));
          c.addElement(new Integer(sysType));

          // column type name
          cmd.setColumnTypeName(utilSQL.getTypeName(sysType));

          cmd.setColumnClassName(utilSQL.getTypeClassName(sysType));
          cmd.setPrecision(((ColumnExpression) nextCol).getPrecision());
          c.addElement(new Integer(cmd.getPrecision()));

          cmd.setScale(((ColumnExpression) nextCol).getScale());
          c.addElement(new Integer(cmd.getScale()));

          metaValues.addElement(cmd);
          tci.addElement(c);
        }
      }

      TableMetaData meta = new TableMetaData(metaValues);
      entry.addElement(tci);
      entry.addElement(meta);

      logEntries.addElement(entry);

    }
    return logEntries;
  }

  private boolean applyRow(LogChange change) throws dbexcpException {
    try {
      boolean isInsert = false;
      currentOp = 'C';
      // A commit is accepted only when data rows were accepted since the previous one, and it
      // resets that count without building a row set. Inserts and deletes are kept when the filter
      // accepts the new image, and applyChange also accepts tables that no target refers to.
      switch (change.getOperation()) {
        case 'C':
          if (changeCount == 0)
            return false;
          else {
            changeCount = 0;
            return true;
          }
        case 'D':
          if (applyChange(change, false))
            currentOp = 'D';
          else
            return false;
          break;
        case 'I':
          if (applyChange(change, false))
            currentOp = 'I';
          else
            return false;
          break;
        // An update is filtered on the new image and then on the old. Both passing gives 'U', only
        // the new passing gives 'D', and only the old passing gives 'I' built from the old image;
        // neither passing drops the change.
        case 'U':
          // apply new values of the row
          if (applyChange(change, false)) {
            // apply old values of the row
            if (applyChange(change, true))
              currentOp = 'U';
            else
              currentOp = 'D';
          } else if (applyChange(change, true)) {
            isInsert = true;
            currentOp = 'I';
          } else
            return false;
          break;
      }
      collxnVector v = change.getLogInfo();

      Vector vNewRow = new Vector();
      // Position 6 must be row-set metadata, which buildRowSetMeta builds for mode 1, and position
      // 5 lists the columns in the same order.
      ResultSetMetaData rsmd = (jdbc20IRowSetMetaData) v.elementAt(6);
      Object encodedRow[] = new Object[rsmd.getColumnCount()];
      Object encodedOldRow[] = null;
      StringBuffer validFlags = null;
      // Only an update carries an old row and a flags string with one letter per column: Y when
      // the old image has the column, N when it does not. Example: three columns with the second
      // missing from the old image give "YNY".
      if (currentOp == 'U') {
        encodedOldRow = new Object[rsmd.getColumnCount()];
        validFlags = new StringBuffer();
      }

      collxnVector columnInfo = (collxnVector) v.elementAt(5);
      DataTypeBase vt = null;

      for (int k = 0; k < encodedRow.length; k++) {
        collxnVector colInfo = (collxnVector) columnInfo.elementAt(k);

        // get column information
        int colId = ((Integer) colInfo.elementAt(0)).intValue();
        int colType = ((Integer) colInfo.elementAt(2)).intValue();
        int colPrec = ((Integer) colInfo.elementAt(3)).intValue();
        int colScale = ((Integer) colInfo.elementAt(4)).intValue();

        vt = AbstractDataType.create(colType);
        vt.setType(colType);
        vt.setPrecision(colPrec);
        vt.setScale(colScale);

        PageBuffer l = change.getRowImage().getNewValue(colId);
        Object newVal = null;
        Object oldVal = null;
        vt.setValue(l);

        if (vt.isNull()) {
          newVal = null;
        } else {
          // Type 30 values are kept as bytes and other types as strings; a SQL NULL stays null.
          if (colType == 30) {
            newVal = ((BlobValue) vt).getBytes();
          } else {
            newVal = vt.toString();
          }
        }
        if (encodedOldRow != null || isInsert == true) {
          PageBuffer oLcpa = change.getRowImage().getOldValue(colId);
          if (oLcpa == null) {
            // row image does not exist for this column
            if (validFlags != null)
              validFlags.append('N');
            oldVal = null;
          } else {
            vt.setValue(oLcpa);
            if (validFlags != null)
              validFlags.append('Y');
            if (vt.isNull()) {
              oldVal = null;
            } else {
              if (colType == 30) {
                oldVal = ((BlobValue) vt).getBytes();
              } else {
                oldVal = vt.toString();
              }
            }

            // For an insert derived from an update, the old value replaces the new one only where
            // the old image has the column; other columns keep the new-image value.
            if (isInsert == true) {
              // copy old value to current value for insert
              newVal = oldVal;
            }
          }
        }

        // save new value
        encodedRow[k] = newVal;

        // save old value
        if (encodedOldRow != null) {
          encodedOldRow[k] = oldVal;
        }
      }

      // add the new row value and save for update
      vNewRow.addElement(encodedRow);

      // add the old row values if an update
      if (encodedOldRow != null)
        vNewRow.addElement(encodedOldRow);

      // The row set holds the new row and, for an update, the old row; its command carries the
      // flags string or null.
      rowSet = new jdbcSyncRowSet(vNewRow, rsmd);
      rowSet.setCommand(validFlags == null ? null : validFlags.toString());

      changeCount++;

      return true;
    } catch (SQLException e) {
      throw new dbexcpException(dbexcpConstants.dbexcpSQLException, e.toString());
    }
  }

  private boolean applyRowToResult(LogChange change, collxnVector rows, collxnVector oldRows,
      TableMetaData[] bases, collxnIntToIntHashtable lookup) throws dbexcpException {
    String txnName = null;
    boolean isInsert = false;
    currentOp = 'C';
    char opType = change.getOperation();
    // Own-transaction handling applies only with tracking on, and only to data changes not marked
    // local whose transaction name equals this command's.
    boolean findTxn =
      (trackTxn && opType != 'C' && !change.isLocal() && isSameTxn(change.getTransactionName()));
    switch (opType) {
      // A commit with no data since the previous one is dropped. Otherwise the count resets and a
      // commit row with the three LSN pairs is built below.
      case 'C':
        if (changeCount == 0)
          return false;
        else {
          changeCount = 0;
        }
        break;
      case 'D':
        // Own-transaction deletes are reported only when preserveTxn is set.
        if (findTxn) {
          if (preserveTxn) {
            if (applyChange(change, false))
              currentOp = 'D';
            else
              return false;
          } else {
            return false;
          }
        } else {
          if (applyChange(change, false))
            currentOp = 'D';
          else
            return false;
        }

        break;
      case 'I':
        // Own-transaction inserts go through handleInsert. It reports an insert that passes the
        // filter only under preserveTxn, and reports one the filter rejects as a delete.
        if (findTxn) {
          if (handleInsert(change) == false)
            return false;
        } else {
          if (applyChange(change, false))
            currentOp = 'I';
          else
            return false;
        }
        break;
      case 'U':
        // apply new values of the row
        if (applyChange(change, false)) {
          // apply old values of the row
          if (applyChange(change, true)) {
            // A fully passing own-transaction update is reported when preserveTxn is set, or when
            // an earlier update reported as a delete queued its key.
            if (findTxn) {
              if (preserveTxn)
                currentOp = 'U';
              else if (isRowQueued(change))
                currentOp = 'U';
              else
                return false;
            } else
              currentOp = 'U';
          } else {
            // An update whose new image alone passes is reported as a delete. In the own
            // transaction without preserveTxn, its key is queued so a later update of that row
            // gets reported.
            currentOp = 'D';
            if (findTxn && !preserveTxn) {
              queueRow(change);
            }
          }
        } else if (applyChange(change, true)) {
          // Only the old image passes, so the change becomes an insert whose values are taken from
          // the old image.
          isInsert = true;
          currentOp = 'I';
        } else
          return false;
        break;
    }
    // Each accepted change adds exactly one row to rows and one element to oldRows, null unless it
    // is an update, which keeps the two lists in step.
    collxnVector newRow = new collxnVector();
    collxnVector encodedOldRow = null;
    StringBuffer validFlags = null;
    if (currentOp == 'U') {
      encodedOldRow = new collxnVector();
      validFlags = new StringBuffer();
    }

    collxnVector logInfo = change.getLogInfo();

    // row layout: protocol, transaction id, operation type, table index,
    // [transaction name,] then LSN values or column values
    newRow.addElement(new Integer(protocol));
    newRow.addElement(new Integer(change.getTransactionId()));

    newRow.addElement(String.valueOf(currentOp));

    int colId = (logInfo != null) ? ((Integer) logInfo.elementAt(0)).intValue() : 0;
    int index = lookup.get(colId);
    // maxRows marks a table id that is not cached yet
    if (index == maxRows) {
      index = -1;
      // On a cache miss, compares "schema.table" of the log entry, ignoring case, with the schema
      // and table of each metadata's first column. Example: log names S and T match a first column
      // from s.t. With no match the index stays -1 and is not cached, so later changes of that
      // table scan again.
      for (int i = 0; i < bases.length; i++) {
        String schName = (logInfo != null) ? (logInfo.elementAt(1)).toString() : "";
        String tblName = (logInfo != null) ? (logInfo.elementAt(2)).toString() : "";
        ColumnInfo first = bases[i].getColumn(0);
        String qualName = first.getSchemaName() + "." + first.getTableName();
        String currentName = schName + "." + tblName;
        if (qualName.equalsIgnoreCase(currentName)) {
          // map the object and cache the value
          lookup.put(colId, i);
          index = i;
          break;
        }
      }
    }
    newRow.addElement(new Integer(index));

    // Protocol 5 adds the transaction name as the fifth value, null when the change has none.
    if (protocol == PROTOCOL_V5) {
      txnName = null;
      PageBuffer b = change.getTransactionName();
      if (b != null)
        txnName = b.asString();
      newRow.addElement(txnName);
    }

    // After the header, a commit row carries the six LSN values (start, skip and current, each as
    // id then offset), and oldRows gets null.
    if (currentOp == 'C') {

      // set the START LSN id
      newRow.addElement(new Integer(change.getStartLsn().getId()));
      newRow.addElement(new Integer(change.getStartLsn().getOffset()));

      // set the SKIP LSN id
      newRow.addElement(new Integer(change.getSkipLsn().getId()));
      newRow.addElement(new Integer(change.getSkipLsn().getOffset()));

      // set the CURRENT LSN id
      newRow.addElement(new Integer(change.getCurrentLsn().getId()));
      newRow.addElement(new Integer(change.getCurrentLsn().getOffset()));
      rows.addElement(newRow);
      oldRows.addElement(encodedOldRow);
      return true;
    }

    collxnVector columnInfo = (collxnVector) logInfo.elementAt(5);
    DataTypeBase vt = null;

    int size = columnInfo.size();
    for (int k = 0; k < size; k++) {
      collxnVector colInfo = (collxnVector) columnInfo.elementAt(k);

      // get column information
      colId = ((Integer) colInfo.elementAt(0)).intValue();
      int colType = ((Integer) colInfo.elementAt(2)).intValue();
      int colPrec = ((Integer) colInfo.elementAt(3)).intValue();
      int colScale = ((Integer) colInfo.elementAt(4)).intValue();

      // Types 40 and 30 are read as bytes through BlobValue and other types as their object value;
      // the new image fills the row.
      vt = AbstractDataType.create(colType, colPrec, colScale);
      vt.setValue(change.getRowImage().getNewValue(colId));

      Object cell = null;
      Object oldCell = null;

      // get specific column value
      if (colType != 40 && colType != 30)
        cell = vt.getObject();
      else
        cell = ((BlobValue) vt).getBytes();
      if (encodedOldRow != null || isInsert == true) {
        PageBuffer oLcpa = change.getRowImage().getOldValue(colId);
        if (oLcpa == null) {
          // row image does not exist for this column
          if (validFlags != null)
            validFlags.append('N');
          oldCell = null;
        } else {
          vt.setValue(oLcpa);
          if (validFlags != null)
            validFlags.append('Y');

          if (colType != 40 && colType != 30)
            oldCell = vt.getObject();
          else
            oldCell = ((BlobValue) vt).getBytes();

          if (isInsert == true) {
            // copy old value to current value for insert
            cell = oldCell;
          }
        }
      }

      // save new col val
      newRow.addElement(cell);

      // save old col val
      if (encodedOldRow != null) {
        encodedOldRow.addElement(oldCell);
      }
    }

    // add the flags that represent the old row values
    if (encodedOldRow != null) {
      // The old row ends with the flags string. Example: columns a, b and c with b missing from
      // the old image give [oldA, null, oldC, "YNY"].
      encodedOldRow.addElement(validFlags == null ? null : validFlags.toString());
    }

    // save the new row 
    rows.addElement(newRow);

    // add the old row values if an update
    oldRows.addElement(encodedOldRow);

    changeCount++;

    return true;
  }

  private boolean appendRowValues(int incr, collxnVector rows, collxnVector oldRows,
      collxnIEnumerator arr) throws dbexcpException {
    // Builds a log-mode row. incr is the entry index, or -1 for the LSN row, which is marked 'C';
    // all other rows are marked 'I'. The transaction id slot is always 0, and no transaction-name
    // slot is added whatever protocol holds.
    if (incr == -1) {
      currentOp = 'C';
    } else {
      currentOp = 'I';
    }

    collxnVector newRow = new collxnVector();

    // row layout: protocol, 0, operation type, entry index, column values
    newRow.addElement(new Integer(protocol));
    newRow.addElement(new Integer(0));

    newRow.addElement(String.valueOf(currentOp));
    newRow.addElement(new Integer(incr));

    while (arr.hasMoreElements()) {
      ValueExpression rna = (ValueExpression) arr.nextElement();
      DataTypeBase lng = rna.getValue();
      Object cell = null;
      
      // Blob values go in as bytes and all others as their object value.
      if (lng instanceof BlobValue)
        cell = ((BlobValue) lng).getBytes();
      else
        cell = lng.getObject();
        
      newRow.addElement(cell);
    }

    // save the new row 
    rows.addElement(newRow);

    // no old row values
    oldRows.addElement(null);

    return true;
  }

  public TableMetaData[] getTypeInfoArray() throws dbexcpException {
    resultSet = this.getTargetList();
    resultSet.getTargetRows();

    // Index k of the result is the metadata of target k, the index written in the fourth slot of
    // each row. The cast needs metaRows from buildTypedRows, that is, log or replay mode.
    TableMetaData[] values = new TableMetaData[metaRows.size()];
    for (int k = 0; k < values.length; k++) {
      values[k] = (TableMetaData) ((collxnVector) metaRows.elementAt(k)).elementAt(6);
    }

    return values;
  }

  public boolean fetchRows(collxnVector rows, collxnVector oldRows) throws dbexcpException {
    // determine max fetch size
    int maxSize = rows.capacity();
    int index = 0;
    TableMetaData[] bases;
    bases = getTypeInfoArray();
    collxnIntToIntHashtable lookup = new collxnIntToIntHashtable(bases.length);

    if (isReplayMode()) {
      // cycle thru the rows to see what we will be applying

      while (replayer != null && replayer.hasMoreElements()) {
        // index counts every change pulled, accepted or not, but the loop stops only after an
        // accepted change once the count reaches maxSize. Example: capacity 10 with 4 of the first
        // 10 changes dropped returns 6 rows if the tenth is accepted.
        index++;
        LogChange change = (LogChange) replayer.nextElement();

        currentOp = change.getOperation();
        if (applyRowToResult(change, rows, oldRows, bases, lookup)) {
          if (index >= maxSize)
            // we are full
            break;
        }
      }
      return rows.size() > 0;
    } else if (isLogMode()) {
      if (this.exhausted)
        return false;

      collxnIEnumerator e = null;

      // bases and entries both hold one element per target. cursorPos and each reader's position
      // survive a full batch, so the next call resumes there. Example: capacity 100 and entries of
      // 60 and 70 rows give 100 rows, then 30 rows plus the LSN row, then false.
      while (cursorPos < bases.length) {
        currentEntry = (LogEntryReader) entries.elementAt(cursorPos);
        while (currentEntry.hasMoreElements()) {
          index++;
          currentEntry.nextElement();
          e = currentEntry.currentRow();
          if (e != null)
            this.appendRowValues(cursorPos, rows, oldRows, e);
          if (index >= maxSize) {
            return true;
          }
        }
        cursorPos++;
      }
      // The LSN row is appended once, after the last entry, with index -1; rowCount is lowered and
      // exhausted is set.
      appendRowValues(-1, rows, oldRows, lsnRows());
      rowCount--;
      exhausted = true;
      return rows.size() > 0;
    } else {
      return false;
    }
  }

  public boolean isReplayMode() throws dbexcpException {
    return (this.getMode() == 6);
  }

  public boolean isLogMode() throws dbexcpException {
    return (this.getMode() == 5 ||
        this.getMode() == 8);
  }

  private boolean applyChange(LogChange change, boolean changeType)
      throws dbexcpException {
    // Finds the first target row that refers to the change's table, binds every column its command
    // references to a row-image value and returns the command's verdict. When no target refers to
    // the table, the change is accepted. resultSet must already be set by execute.
    int tableId = ((Integer) change.getLogInfo().elementAt(0)).intValue();
    collxnIEnumerator e = resultSet.getTargetRows();

    TableReference ref = null;
    TargetCommand smtc = null;

    while (e.hasMoreElements()) {
      SyncTarget row = (SyncTarget) e.nextElement();
      collxnIEnumerator ec = row.getReferences();
      while (ec.hasMoreElements()) {
        ref = (TableReference) ec.nextElement();
        if (tableId == ref.getTableId()) {
          smtc = row.getCommand();
          break;
        }
      }

      if (smtc != null) {
        break;
      }
    }

    if (smtc == null)
      // no columns can be found for this target
      return true;

    PageBuffer l = null;
    int columnId = 0;
    collxnIEnumerator ec = smtc.getColumnRefs().elements();
    while (ec.hasMoreElements()) {
      ColumnExpression col = (ColumnExpression) ec.nextElement();
      columnId = col.getColumnId();
      l = null;
      // false binds the new image. true binds the old image and falls back to the new value for a
      // column the old image lacks. The bindings stay on the command's column expressions, so each
      // call overwrites the previous one.
      if (changeType == false) {
        // new values
        l = change.getRowImage().getNewValue(columnId);
      } else {
        // old values
        l = change.getRowImage().getOldValue(columnId);
        if (l == null) {
          l = change.getRowImage().getNewValue(columnId);
        }
      }
      col.setValue(l);
      col.setBound(true);
    }
    return smtc.evaluate();
  }

  private byte[] serialize(Serializable obj) throws dbexcpException {
    // Serializes the object into memory with Java serialization, and reports an IOException with
    // the LOB-size error code.
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    try {
      ObjectOutputStream oin = new ObjectOutputStream(data);
      oin.writeObject(obj);
      oin.close();
    } catch (IOException ie) {
      throw new dbexcpException(dbexcpConstants.dbexcpLOBSizeTooLarge, ie.toString());
    }
    return data.toByteArray();
  }

  private sessionManager sessionMgr() {
    return sessionManager.getSessionManager();
  }

  private static int toJdbcType(int sysType) {
    // Maps internal type codes to java.sql.Types. Codes 14, 15 and 16 all become BIT, and an
    // unlisted code such as 10 is returned as 10.
    switch (sysType) {
      case 1:
        return Types.CHAR;
      case 2:
        return Types.NUMERIC;
      case 3:
        return Types.DECIMAL;
      case 4:
        return Types.INTEGER;
      case 5:
        return Types.SMALLINT;
      case 6:
        return Types.FLOAT;
      case 7:
        return Types.REAL;
      case 8:
        return Types.DOUBLE;
      case 9:
        return Types.BIGINT;
      case 12:
        return Types.VARCHAR;
      case 14:
        return Types.BIT;
      case 15:
        return Types.BIT;
      case 16:
        return Types.BIT;
      case 30:
        return Types.BLOB;
      case 40:
        return Types.CLOB;
      case 91:
        return Types.DATE;
      case 92:
        return Types.TIME;
      case 93:
        return Types.TIMESTAMP;
      case 121:
        return Types.BINARY;
      case 122:
        return Types.VARBINARY;
      case 123:
        return Types.LONGVARBINARY;
      case 124:
        return Types.LONGVARCHAR;
      default:
        return sysType;
    }
  }

  /**
   * Queues the key of a row seen while processing an update.
   */
  private void queueRow(LogChange change) throws dbexcpException {
    try {
      // A key already queued is not added again. The sorted list is created with capacity 10 on
      // first use, and running out of memory is reported as a dbexcpException.
      KeyEntry row = buildKey(change);
      if (containsEntry(row))
        return;
      if (skippedRows == null)
        skippedRows = new collxnSortedVector(10);
      skippedRows.addElement(row);
    } catch (OutOfMemoryError e) {
      throw new dbexcpException(dbexcpConstants.dbexcpUnisyncOutOfMemScopeDelRowList);
    }
  }

  private final boolean isRowQueued(LogChange change)
      throws dbexcpException {
    // Without a queue nothing counts as queued. Otherwise the key is rebuilt from the change and
    // looked up, so buildKey's exceptions can surface here.
    if (skippedRows != null)
      return containsEntry(buildKey(change));

    return false;
  }

  private final boolean containsEntry(KeyEntry row)
      throws dbexcpException {
    // True only when the list exists and indexOf finds a matching entry.
    return (skippedRows != null) && (skippedRows.indexOf(row) >= 0) ? true : false;
  }

  /**
   * Builds the primary key entry of the changed row.
   */
  private final KeyEntry buildKey(LogChange change)
      throws dbexcpException {
    collxnVector log = change.getLogInfo();
    int tableId = ((Integer) log.elementAt(0)).intValue();

    // Key columns come from the catalog key info of the change's table. A table without key
    // columns raises the no-primary-keys error naming schema.table.
    KeyInfo keyInfo = CatalogIds.getKeyInfo(tableId);
    if (keyInfo != null && !keyInfo.getKeyColumns().isEmpty()) {
      // one slot per key column
      int keyCount = keyInfo.getKeyColumns().size();

      collxnVector keys = new collxnVector(keyCount);
      int[] types = new int[keyCount];
      // initialize the buffers

      for (int i = 0; i < keyCount; i++) {
        // The null slots let setElementAt place each value at its key index in any order. Example:
        // key columns 5 (index 1) and 2 (index 0) give keys [value of 2, value of 5].
        keys.addElement(null);
      }

      Object value;
      collxnIEnumerator k = keyInfo.getKeyColumns().elements();
      while (k.hasMoreElements()) {
        KeyColumn conKey = (KeyColumn) k.nextElement();
        short target = conKey.getColumnId();
        short targNdx = conKey.getKeyIndex();
        collxnVector ref = findColumnDef(change, target);
        // A key column missing from the change's column info raises an error naming schema.table.
        if (ref == null) {
          String schemaName = log.elementAt(1).toString() + "." +
                              log.elementAt(2).toString();
          throw new dbexcpException(dbexcpConstants.dbexcpUnisyncKeyColEntryNotFound,
                                    new Object[] {schemaName});
        }
        // read the value from the row
        value = readColumnValue(change, ref, target);
        // The key type is the internal type at position 2, converted by toJdbcType.
        types[targNdx] = toJdbcType(((Integer) ref.elementAt(2)).intValue());
        keys.setElementAt(value, targNdx);
      }
      return new KeyEntry(tableId, keys, types);
    } else {
      String schemaName = log.elementAt(1).toString() + "." +
                          log.elementAt(2).toString();
      throw new dbexcpException(dbexcpConstants.dbexcpUnisyncNoPrimaryKeys,
                                new Object[] {schemaName});
    }
  }

  private final collxnVector findColumnDef(LogChange change, int colId)
      throws dbexcpException {
    // Searches the change's column info at position 5 linearly for the column id, returning null
    // when it is absent.
    collxnVector v = (collxnVector) change.getLogInfo().elementAt(5);
    collxnVector col = null;
    int size = v.size();
    for (int i = 0; i < size; i++) {
      col = (collxnVector) v.elementAt(i);
      if (colId == ((Integer) col.elementAt(0)).intValue())
        return col;
    }
    return null;
  }

  /**
   * Returns true if the supplied name is the same txn as this command.
   */
  private boolean isSameTxn(PageBuffer txn) throws dbexcpException {
    boolean same = false;
    PageBuffer current = this.getTransaction().getTransactionName();
    // If either name is null, the two are treated as different transactions.
    if (current != null && txn != null)
      same = (current.compareTo(txn) == 0);
    return same;
  }

  private boolean handleInsert(LogChange change)
      throws dbexcpException {
    // An own-transaction insert that passes the filter is reported as 'I' only under preserveTxn
    // and is dropped otherwise; one that fails is reported as 'D'. A true result means report the
    // change.
    if (applyChange(change, false)) {
      if (preserveTxn)
        currentOp = 'I';
      else
        return false;
    } else {
      currentOp = 'D';
    }
    return true;
  }

  private boolean isTrackTxn() {
    // Tests bit 0 of flags; for example, flags 5 (binary 101) gives true.
    return (flags & 0x01) == 1;
  }

  private int getProtocolVersion() {
    // Tests bit 1 of flags; for example, flags 2 selects protocol 5 and flags 1 keeps protocol 4.
    if (((flags >> 1) & 0x01) == 1)
      return PROTOCOL_V5;

    return PROTOCOL_V4;
  }

  private final boolean isPreserveTxn() {
    // Tests bit 2 of flags; for example, flags 4 gives true.
    return ((flags >> 2) & 0x01) == 1;
  }

  private final Object readColumnValue(LogChange change, collxnVector ref,
      int targetId) throws dbexcpException {
    change.getLogInfo();

    // Reads the column from the new image only, using the internal type, precision and scale at
    // positions 2 to 4 of its column info. Types 40 and 30 are returned as bytes.
    int type = ((Integer) ref.elementAt(2)).intValue();
    int prec = ((Integer) ref.elementAt(3)).intValue();
    int scale = ((Integer) ref.elementAt(4)).intValue();

    DataTypeBase vt = AbstractDataType.create(type, prec, scale);
    vt.setValue(change.getRowImage().getNewValue(targetId));

    Object value = null;

    // get specific column value
    if (type != 40 && type != 30)
      value = vt.getObject();
    else
      value = ((BlobValue) vt).getBytes();

    return value;
  }
}
