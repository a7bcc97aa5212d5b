package com.taldevex.def;

import com.taldevex.btree.TreeFile;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The primary key of a table as an index: the B+tree its rows are kept in, by key, and the key
 * columns in key order. Its figures are read from the tree itself.
 */
public class IndexDefinition {
    private final TableDefinition table;
    private final TreeFile tree;
    private final int rowCount;

    /** The key of a table with a primary key, whose rows number rowCount. */
    public IndexDefinition(TableDefinition table, int rowCount) throws dbexcpException {
        this.table = table;
        this.tree = new TreeFile(table.getTableId(), TreeFile.KEYED);
        this.rowCount = rowCount;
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
}
