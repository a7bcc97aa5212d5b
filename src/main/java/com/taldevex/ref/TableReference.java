package com.taldevex.ref;

import com.taldevex.btree.BTreeScan;
import com.taldevex.btree.Record;
import com.taldevex.btree.RecordFile;
import com.taldevex.btree.TreeFile;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.cast.CastUtil;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnDef;
import com.taldevex.def.IndexDefinition;
import com.taldevex.def.TableDefinition;
import com.taldevex.lock.LockManager;
import com.taldevex.lock.TableLock;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.tokenizer;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.qexp.PathInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A table as a statement uses it: its rows (read, added, removed in the current transaction)
 * and the row the statement is at. A row is stored as one record: the primary key's values as
 * key fields (none in a record file) and all the values, each with its length (-1: NULL), as
 * data. A value longer than INLINE bytes, or one the record is too long to hold (see encode), is
 * kept in pieces in the table's overflow file, and the row holds -2, its length, and the record
 * ids of the pieces.
 */
public class TableReference {
    private static final int INLINE = 256;

    private TableDefinition definition;
    private DataTypeBase[] currentRow;
    private int pageCount;
    private int rowCount;
    private int rootPage;
    private ExpressionNode joinCondition;

    /** The table of the definition given to setDefinition, once the statement names it. */
    public TableReference() {
    }

    public void setDefinition(TableDefinition definition) {
        this.definition = definition;
    }

    public TableDefinition getDefinition() {
        return definition;
    }

    public String getName() {
        return definition.getName();
    }

    public int getTableId() {
        return definition.getTableId();
    }

    /** The schema of the table: the session's. */
    public parseToken getSchemaName() {
        return new parseToken(tokenizer.IDENTIFIER, sessionManager.getCurrentSession().getSchemaName(), 0);
    }

    public parseToken getTableName() {
        return new parseToken(tokenizer.IDENTIFIER, definition.getName(), 0);
    }

    public int nextIdentityValue() throws dbexcpException {
        return definition.nextIdentityValue();
    }

    /** Reads the numbers of pages and rows of the table, for the optimizer. */
    public void readStatistics() throws dbexcpException {
        pageCount = new TreeFile(definition.getTableId(),
            definition.getKeyCount() > 0 ? TreeFile.KEYED : TreeFile.BY_RECORD_ID).getPageCount();
        rowCount = readRows().size();
    }

    /** The pages of the table's file, as readStatistics found them. */
    public int getPageCount() {
        return pageCount;
    }

    /** The number of rows of the table, as readStatistics found them. */
    public int getRowCount() {
        return rowCount;
    }

    /** The table is the inner side of a LEFT OUTER JOIN, joined on its condition. */
    public void setJoinCondition(ExpressionNode on) {
        joinCondition = on;
    }

    /** The ON condition of the LEFT OUTER JOIN the table is the inner side of; null: none. */
    public ExpressionNode getJoinCondition() {
        return joinCondition;
    }

    /** True for the inner side of a LEFT OUTER JOIN: a row of NULLs where none matches. */
    public boolean isOuterJoin() {
        return joinCondition != null;
    }

    /** The reference path the table is reached by: none, the query names it directly. */
    public PathInfo getPath() {
        return null;
    }

    /** The index a plan reads the table through (null: none). */
    public void setIndex(IndexDefinition index) {
    }

    public void setIndexType(int type) {
    }

    /** The table is read without an index. */
    public void clearIndex() {
    }

    /** Settings of the index scan: rows kept in the index, read in key order, all of them. */
    public void setClustered(boolean b) {
    }

    public void setSorted(boolean b) {
    }

    public void setFullScan(boolean b) {
    }

    /** Makes the row of a record the current one. */
    public void setCurrentRecord(Record r) throws dbexcpException {
        currentRow = decode(r.getData());
    }

    /** Makes a row of NULLs the current one (an outer join's unmatched side). */
    public void setNullRow() throws dbexcpException {
        currentRow = new DataTypeBase[definition.getColumnCount()];
        for (int i = 0; i < currentRow.length; i++) {
            currentRow[i] = definition.getColumn(i).createValue();
            currentRow[i].setNull(true);
        }
    }

    /** 0: the table may take any place in the join order. */
    public int getJoinOrder() {
        return 0;
    }

    public void setCurrentRow(DataTypeBase[] row) {
        currentRow = row;
    }

    public DataTypeBase getCurrentValue(int column) {
        return currentRow[column];
    }

    /** The store the rows a statement adds to the table go through. */
    public void setStore(com.taldevex.table.TableStore store) {
        store.setTable(this);
    }

    /** The head page of the table's key index while a store takes rows (def.IndexDefinition). */
    public void setRootPage(int rootPage) {
        this.rootPage = rootPage;
    }

    public int getRootPage() {
        return rootPage;
    }

    /**
     * Takes the shared table lock the current transaction reads the table under: none at READ
     * UNCOMMITTED; at READ COMMITTED one that is only waited for, so another transaction's
     * uncommitted change is not read; at REPEATABLE READ and SERIALIZABLE one held until the
     * transaction ends. Waiting past the lock timeout gives 84000.
     */
    public void lockForRead() throws dbexcpException {
        transxnBase t = transxnManager.current();
        if (t != null && t.getIsolationLevel() != 3)
            LockManager.getInstance().lock(t, new TableLock(getTableId()), (byte) 1, true,
                t.getIsolationLevel() == 4);
    }

    /**
     * The rows: for each, its record and its values, read under lockForRead.
     */
    public collxnVector readRows() throws dbexcpException {
        lockForRead();
        int file = definition.getTableId();
        collxnIEnumerator e = (definition.getKeyCount() > 0) ? new BTreeScan(file).find(null)
                : new RecordFile(file).getEnumerator(null);
        collxnVector rows = new collxnVector();
        while (e.hasMoreElements()) {
            Record r = (Record) e.nextElement();
            rows.addElement(new Object[] {r, decode(r.getData())});
        }
        e.releaseResources();
        return rows;
    }

    /**
     * Adds a row of values (each converted to its column's type); 26803 if a row of its primary
     * key is there.
     */
    public void insertRow(DataTypeBase[] values) throws dbexcpException {
        Record r = new Record();
        for (int pos = 1; pos <= definition.getKeyCount(); pos++) {
            ColumnDef key = definition.getKeyColumn(pos);
            values[key.getIndex()] = CastUtil.convert(values[key.getIndex()], key.getTypeCode());
            r.addField(values[key.getIndex()].getBuffer());
        }
        r.setData(encode(values, r.getKeyLength()));
        int file = definition.getTableId();
        if (definition.getKeyCount() == 0) {
            // a table without a key takes the lock its key's tree would take
            LockManager.getInstance().lock(null, new TableLock(file), (byte) 2, true, false);
            new RecordFile(file).insert(r);
        } else if (!new BTreeScan(file, file, 0, 2).insert(r, true)) {
            throw new dbexcpException(dbexcpConstants.dbexcpIntegrityConstraintViolation, definition.getName());
        }
    }

    /** Removes a row read by readRows, and its values in the overflow file. */
    public void deleteRow(Record r) throws dbexcpException {
        ByteBuffer in = ByteBuffer.wrap(r.getData().toByteArray());
        for (int i = 0; i < definition.getColumnCount(); i++) {
            int len = in.getInt();
            if (len == -2) {
                in.getInt();
                for (int k = in.getInt(); k > 0; k--)
                    new RecordFile(definition.getOverflowId()).delete(piece(in.getInt()));
            } else if (len > 0) {
                in.position(in.position() + len);
            }
        }
        int file = definition.getTableId();
        if (definition.getKeyCount() == 0) {
            LockManager.getInstance().lock(null, new TableLock(file), (byte) 2, true, false);
            new RecordFile(file).delete(r);
        } else {
            Record key = new Record();
            for (int i = 0; i < definition.getKeyCount(); i++)
                key.addField(r.getField(i));
            new BTreeScan(file, file, 0, 2).remove(key);
        }
    }

    /** Replaces a row read by readRows by a row of values: one UPDATE change of the transaction. */
    public void updateRow(Record r, DataTypeBase[] values) throws dbexcpException {
        deleteRow(r);
        insertRow(values);
        transxnManager.current().rowReplaced(definition.getTableId());
    }

    /**
     * The row's values as data for a record of keyLength bytes of key fields (Record.getKeyLength).
     * A value longer than INLINE goes to the overflow file, and so does, in column order, each
     * one that shortens the record while it is longer than a tree entry may be (TreeFile.maxRecord).
     */
    private PageBuffer encode(DataTypeBase[] values, int keyLength) throws dbexcpException {
        try {
            // a piece and the row each in a record: 4 bytes record id, 2 field count, 4 data length
            int piece = TreeFile.maxRecord(definition.getOverflowId()) - 10, size = keyLength + 10;
            int max = TreeFile.maxRecord(definition.getTableId());
            byte[][] all = new byte[values.length][];
            for (int i = 0; i < values.length; i++) {
                DataTypeBase v = CastUtil.convert(values[i], definition.getColumn(i).getTypeCode());
                byte[] b = all[i] = v.isNull() ? null : v.getStream().readAllBytes();
                size += b == null ? 4 : b.length > INLINE ? 12 + 4 * ((b.length + piece - 1) / piece) : 4 + b.length;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            for (int i = 0; i < values.length; i++) {
                byte[] b = all[i];
                if (b == null) {
                    out.writeInt(-1);
                    continue;
                }
                int pieces = (b.length + piece - 1) / piece;
                if (b.length <= INLINE && (size <= max || b.length <= 8 + 4 * pieces)) {
                    out.writeInt(b.length);
                    out.write(b);
                    continue;
                }
                if (b.length <= INLINE)
                    size -= b.length - 8 - 4 * pieces;
                out.writeInt(-2);
                out.writeInt(b.length);
                out.writeInt(pieces);
                for (int at = 0; at < b.length; at += piece) {
                    Record r = new Record();
                    r.setData(new PageBuffer(java.util.Arrays.copyOfRange(b, at, Math.min(b.length, at + piece))));
                    new RecordFile(definition.getOverflowId()).insert(r);
                    out.writeInt(r.getRecordId());
                }
            }
            return new PageBuffer(bos.toByteArray());
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
        }
    }

    /** A stored number with its digits and scale known, as an assignment checks them. */
    private static DecimalValue number(String text, int type) throws dbexcpException {
        DecimalValue d = new DecimalValue(text);
        d.setTypeCode(type);
        d.setDecimalType(type);
        d.setLossless(d.isExact());
        return d;
    }

    /** A record naming a piece of the overflow file by its record id. */
    private static Record piece(int id) {
        Record r = new Record();
        r.setRecordId(id);
        return r;
    }

    /** The bytes of a value kept in pieces: its length, then the pieces' record ids. */
    private byte[] readOverflow(ByteBuffer in) throws dbexcpException {
        byte[] b = new byte[in.getInt()];
        int at = 0;
        for (int k = in.getInt(); k > 0; k--) {
            collxnIEnumerator e = new RecordFile(definition.getOverflowId()).getEnumerator(piece(in.getInt()));
            PageBuffer p = ((Record) e.nextElement()).getData();
            for (int i = 0; i < p.getLength(); i++)
                b[at++] = p.getByte(i);
            e.releaseResources();
        }
        return b;
    }

    /** The values of a row stored as data (or made so by exp.RowNode). */
    public DataTypeBase[] decode(PageBuffer data) throws dbexcpException {
        ByteBuffer in = ByteBuffer.wrap(data.toByteArray());
        DataTypeBase[] row = new DataTypeBase[definition.getColumnCount()];
        for (int i = 0; i < row.length; i++) {
            row[i] = definition.getColumn(i).createValue();
            int len = in.getInt();
            if (len == -1) {
                row[i].setNull(true);
            } else {
                byte[] b;
                if (len == -2) {
                    b = readOverflow(in);
                } else {
                    b = new byte[len];
                    in.get(b);
                }
                row[i].setValue(new PageBuffer(b));
                if (row[i] instanceof DecimalValue)
                    row[i] = number(row[i].toString(), definition.getColumn(i).getTypeCode());
            }
        }
        return row;
    }
}
