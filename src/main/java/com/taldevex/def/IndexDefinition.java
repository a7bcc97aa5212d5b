package com.taldevex.def;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.cast.CastUtil;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.TableFileHead;

/**
 * An index on a table's columns: the columns (by index in the table) and their types in key
 * order, and the head page of the B+tree that holds it. A primary index made for a statement
 * lives in a file of its own for the transaction the statement runs in.
 */
public class IndexDefinition {
    private final int[] keyColumns;
    private final int[] keyTypes;
    private int rootPage;

    public IndexDefinition(int[] keyColumns, int[] keyTypes) {
        this.keyColumns = keyColumns;
        this.keyTypes = keyTypes;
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
