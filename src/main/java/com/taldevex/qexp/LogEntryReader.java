package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.RowColumn;
import com.taldevex.ref.TableReference;
import com.taldevex.replication.RowImage;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.LogEntry;

import java.util.Hashtable;

/**
 * Walks the committed row changes of one table in the log, in log order. Each entry's row is
 * the row as the change left it, or as it was before a delete, its long values put together
 * from the log's entries of their pieces.
 */
public class LogEntryReader implements collxnIEnumerator {
    private final TableReference table;
    private final collxnVector entries = new collxnVector();
    private final Hashtable<String, byte[]> pieces;
    private int next;
    private LogEntry current;

    /** committed: the log entries of committed transactions. */
    LogEntryReader(TableReference table, collxnVector committed) {
        this.table = table;
        pieces = RowImage.pieces(table, committed);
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
        DataTypeBase[] row = table.decode(RowImage.whole(current.getKind() == transxnBase.DELETE
                ? current.getOldRecord() : current.getNewRecord(), current.getTransactionId(), pieces));
        collxnVector v = new collxnVector();
        for (int i = 0; i < row.length; i++)
            v.addElement(new RowColumn(row[i]));
        return v.elements();
    }

    public void releaseResources() {
        entries.removeAllElements();
    }
}
