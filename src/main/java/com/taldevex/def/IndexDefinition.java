package com.taldevex.def;

import com.taldevex.btree.TreeFile;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.cast.CastUtil;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.TableFileHead;

/**
 * An index on a table's columns. As the primary key of a table for the optimizer: the B+tree its
 * rows are kept in, by key, and the key columns in key order; its figures are read from the tree
 * itself. As a key index made for a statement: the columns (by index in the table) and their
 * types in key order, and the head page of the B+tree that holds it, which lives in a file of its
 * own for the transaction the statement runs in.
 */
public class IndexDefinition {
    private final TableDefinition table;
    private final TreeFile tree;
    private final int rowCount;
    private final int[] keyColumns;
    private final int[] keyTypes;
    private int rootPage;

    /** The key of a table with a primary key, whose rows number rowCount. */
    public IndexDefinition(TableDefinition table, int rowCount) throws dbexcpException {
        this.table = table;
        this.tree = new TreeFile(table.getTableId(), TreeFile.KEYED);
        this.rowCount = rowCount;
        this.keyColumns = null;
        this.keyTypes = null;
    }

    /** A key index on the columns keyColumns, of the types keyTypes, in key order. */
    public IndexDefinition(int[] keyColumns, int[] keyTypes) {
        this.table = null;
        this.tree = null;
        this.rowCount = 0;
        this.keyColumns = keyColumns;
        this.keyTypes = keyTypes;
    }

    /** 1: a B+tree the optimizer may probe. */
    public int getIndexType() {
        return 1;
    }

    /** A primary key takes no NULL. */
    public boolean allowsNullKey(int pos) {
        return false;
    }

    /** The column at key position pos (0 first). */
    public int getColumnId(int pos) {
        return table.getKeyColumn(pos + 1).getIndex();
    }

    public long getLeafPageCount() throws dbexcpException {
        return tree.getLeafPageCount();
    }

    public int getLevelCount() throws dbexcpException {
        return tree.getLevelCount();
    }

    /** The number of distinct values of the key's first pos+1 columns: a row each for the whole key. */
    public int getCardinality(int pos) {
        return rowCount;
    }

    public int getRootPageId() throws dbexcpException {
        return tree.getRootPageId();
    }

    public Identifier getIdentifier() {
        return new Identifier(table.getName() + "_KEY");
    }

    public TableDefinition getTable() {
        return table;
    }

    public int[] getKeyColumns() {
        return keyColumns;
    }

    public int[] getKeyTypes() {
        return keyTypes;
    }

    public void setRootPage(int rootPage) {
        this.rootPage = rootPage;
    }

    public int getRootPage() {
        return rootPage;
    }

    /**
     * The key of a row of the table as one buffer: each key value, converted to its column's
     * type, with its length before it (-1: NULL).
     */
    public PageBuffer getKey(DataTypeBase[] row) throws dbexcpException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < keyColumns.length; i++) {
            DataTypeBase v = CastUtil.convert(row[keyColumns[i]], keyTypes[i]);
            PageBuffer b = v.isNull() ? null : v.getBuffer();
            int len = (b == null) ? -1 : b.getLength();
            out.write(len >>> 24);
            out.write(len >>> 16);
            out.write(len >>> 8);
            out.write(len);
            for (int k = 0; k < len; k++)
                out.write(b.getByte(k));
        }
        return new PageBuffer(out.toByteArray());
    }

    /** Records the index at the root page with the current transaction: its file is freed at commit. */
    public void update() throws dbexcpException {
        new TableFileHead(rootPage).free();
    }
}
