package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.RowColumn;
import com.taldevex.ref.TableReference;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.LogEntry;

/**
 * Walks the committed row changes of one table in the log, in log order. Each entry's row is
 * the row as the change left it, or as it was before a delete.
 */
public class LogEntryReader implements collxnIEnumerator {
    private final TableReference table;
    private final collxnVector entries = new collxnVector();
    private int next;
    private LogEntry current;

    /** committed: the log entries of committed transactions. */
    LogEntryReader(TableReference table, collxnVector committed) {
        this.table = table;
        for (int i = 0; i < committed.size(); i++) {
            LogEntry e = (LogEntry) committed.elementAt(i);
            int kind = e.getKind();
            if (e.getTableId() == table.getTableId()
                    && (kind == transxnBase.INSERT || kind == transxnBase.UPDATE || kind == transxnBase.DELETE))
                entries.addElement(e);
        }
    }

    public boolean hasMoreElements() {
        return next < entries.size();
    }

    public Object nextElement() {
        current = (LogEntry) entries.elementAt(next++);
        return current;
    }

    /** The values (RowColumn) of the entry nextElement gave last; null before the first. */
    public collxnIEnumerator currentRow() throws dbexcpException {
        if (current == null)
            return null;
        DataTypeBase[] row = table.decode(current.getKind() == transxnBase.DELETE
                ? current.getOldRecord().getData() : current.getNewRecord().getData());
        collxnVector v = new collxnVector();
        for (int i = 0; i < row.length; i++)
            v.addElement(new RowColumn(row[i]));
        return v.elements();
    }

    public void releaseResources() {
        entries.removeAllElements();
    }
}
