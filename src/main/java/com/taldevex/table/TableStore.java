package com.taldevex.table;

import com.taldevex.btree.BTreeHead;
import com.taldevex.btree.BTreeIndex;
import com.taldevex.btree.Record;
import com.taldevex.btree.TreeFile;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;
import com.taldevex.transxn.transxnBase;

/**
 * Rows on their way into a table (TableReference.setStore names it): insert takes each as a
 * record, field 0 the row (as exp.RowNode gives it) and, for a table with a primary key, field 1
 * its key; flush writes them into the table. A table with a primary key has its key index at
 * the table's root page: a key that is in the table or came before is refused (26803) when it
 * comes. The rows wait here, or in the file of a temporary table (TempTable).
 */
public class TableStore {
    private TableReference table;
    /** The head page of the temporary table's file the rows wait in; 0: they wait here. */
    int tempPage;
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
            throw new dbexcpException(25406);
        if (r.getFieldCount() > 1 && !BTreeIndex.insertKey(table.getRootPage(), (PageBuffer) r.getField(1)))
            throw new dbexcpException(26803, table.getName());
        Record row = new Record();
        row.addInt(++count);
        row.addField(r.getField(0));
        if (tempPage == 0)
            rows.addElement(row);
        else
            new TreeFile(tempPage >>> BTreeHead.FILE_SHIFT, TreeFile.KEYED).insert(row);
    }

    /** Writes the rows taken into the table, in the order they came. */
    public void flush() throws dbexcpException {
        collxnIEnumerator e = (tempPage == 0) ? rows.elements()
                : new TreeFile(tempPage >>> BTreeHead.FILE_SHIFT, TreeFile.KEYED).scan(null);
        while (e.hasMoreElements())
            table.insertRow(table.decode((PageBuffer) ((Record) e.nextElement()).getField(1)));
        e.releaseResources();
        rows.removeAllElements();
    }
}
