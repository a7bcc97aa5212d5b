package com.taldevex.table;

import com.taldevex.btree.BTreeHead;
import com.taldevex.btree.BTreeIndex;
import com.taldevex.btree.Record;
import com.taldevex.btree.TreeFile;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;
import com.taldevex.transxn.transxnBase;

import java.io.ByteArrayOutputStream;

/**
 * Rows on their way into a table (TableReference.setStore names it): insert takes each as a
 * record, field 0 the row (as exp.RowNode gives it) and, for a table with a primary key, field 1
 * its key; flush writes them into the table. A table with a primary key has its key index at
 * the table's root page: a key that is in the table or came before is refused (26803) when it
 * comes. The rows wait here, or in the file of a temporary table (TempTable), in pieces.
 */
public class TableStore {
    private TableReference table;
    /** The head page of the temporary table's file the rows wait in; 0: they wait here. */
    int tempPage;
    private static final int PIECE = 768;
    private final collxnVector rows = new collxnVector();
    private int count;

    public TableStore() {
    }

    public void setTable(TableReference table) {
        this.table = table;
    }

    /** Takes a row in transaction t: 25406 without one. */
    public void insert(Record r, transxnBase t) throws dbexcpException {
        if (t == null)
            throw new dbexcpException(dbexcpConstants.dbexcpITSNoActiveSQLX);
        if (r.getFieldCount() > 1 && !BTreeIndex.insertKey(table.getRootPage(), (PageBuffer) r.getField(1)))
            throw new dbexcpException(dbexcpConstants.dbexcpIntegrityConstraintViolation, table.getName());
        PageBuffer row = (PageBuffer) r.getField(0);
        count++;
        if (tempPage == 0) {
            rows.addElement(row);
            return;
        }
        // in the temporary table's file, in pieces a tree entry takes: keys (row, piece)
        TreeFile temp = new TreeFile(tempPage >>> BTreeHead.FILE_SHIFT, TreeFile.KEYED);
        int at = 0, piece = 0;
        do {
            int n = Math.min(PIECE, row.getLength() - at);
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++)
                b[i] = row.getByte(at + i);
            Record p = new Record();
            p.addInt(count);
            p.addInt(piece++);
            p.setData(new PageBuffer(b));
            temp.insert(p);
            at += n;
        } while (at < row.getLength());
    }

    /** Writes the rows taken into the table, in the order they came. */
    public void flush() throws dbexcpException {
        if (tempPage == 0) {
            for (int i = 0; i < rows.size(); i++)
                table.insertRow(table.decode((PageBuffer) rows.elementAt(i)));
            rows.removeAllElements();
            return;
        }
        collxnIEnumerator e = new TreeFile(tempPage >>> BTreeHead.FILE_SHIFT, TreeFile.KEYED).scan(null);
        ByteArrayOutputStream row = new ByteArrayOutputStream();
        int current = 1;
        while (e.hasMoreElements()) {
            Record p = (Record) e.nextElement();
            if (p.getInt(0) != current) {
                table.insertRow(table.decode(new PageBuffer(row.toByteArray())));
                row.reset();
                current = p.getInt(0);
            }
            PageBuffer b = p.getData();
            for (int i = 0; i < b.getLength(); i++)
                row.write(b.getByte(i));
        }
        e.releaseResources();
        if (count > 0)
            table.insertRow(table.decode(new PageBuffer(row.toByteArray())));
    }
}
