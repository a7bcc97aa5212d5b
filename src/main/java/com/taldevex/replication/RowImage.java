package com.taldevex.replication;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnVector;
import com.taldevex.ref.TableReference;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.LogEntry;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Hashtable;

/**
 * The column values of a logged row change as stored: the row the change is about (new: the
 * row inserted or updated, or the row deleted) and, for an update, the row before it (old). A
 * value kept in pieces is put together from the log entries that inserted or deleted its pieces
 * in the change's transaction, so it is whole whatever became of the row since.
 */
public class RowImage {
    private final PageBuffer[] oldValues;
    private final PageBuffer[] newValues;

    /** pieces: those of the table, as pieces gives them. */
    RowImage(TableReference table, Hashtable<String, byte[]> pieces, LogEntry e) {
        int columns = table.getDefinition().getColumnCount();
        int txn = e.getTransactionId();
        if (e.getNewRecord() == null) {
            newValues = values(columns, whole(e.getOldRecord(), txn, pieces));
            oldValues = null;
        } else {
            newValues = values(columns, whole(e.getNewRecord(), txn, pieces));
            oldValues = values(columns, whole(e.getOldRecord(), txn, pieces));
        }
    }

    private static PageBuffer[] values(int columns, PageBuffer data) {
        if (data == null)
            return null;
        ByteBuffer in = ByteBuffer.wrap(data.toByteArray());
        PageBuffer[] v = new PageBuffer[columns];
        for (int i = 0; i < v.length; i++) {
            int len = in.getInt();
            if (len >= 0) {
                byte[] b = new byte[len];
                in.get(b);
                v[i] = new PageBuffer(b);
            }
        }
        return v;
    }

    /**
     * The pieces of long values that the entries insert or delete in the overflow file of table,
     * by transaction and record id.
     */
    public static Hashtable<String, byte[]> pieces(TableReference table, collxnVector entries) {
        Hashtable<String, byte[]> p = new Hashtable<String, byte[]>();
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            Record r = e.getKind() == transxnBase.INSERT ? e.getNewRecord()
                    : e.getKind() == transxnBase.DELETE ? e.getOldRecord() : null;
            if (r != null && e.getFileNumber() == table.getDefinition().getOverflowId())
                p.put(e.getTransactionId() + "." + r.getRecordId(), r.getData().toByteArray());
        }
        return p;
    }

    /**
     * The stored data of a row (null for none) that transaction txn logged, each value kept in
     * pieces put inline (its length and bytes) from the pieces given.
     */
    public static PageBuffer whole(Record r, int txn, Hashtable<String, byte[]> pieces) {
        if (r == null)
            return null;
        ByteBuffer in = ByteBuffer.wrap(r.getData().toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (in.hasRemaining()) {
            int len = in.getInt();
            byte[] b = new byte[Math.max(len, 0)];
            if (len == -2) {
                b = new byte[in.getInt()];
                int at = 0;
                for (int k = in.getInt(); k > 0; k--) {
                    byte[] piece = pieces.get(txn + "." + in.getInt());
                    System.arraycopy(piece, 0, b, at, piece.length);
                    at += piece.length;
                }
                len = b.length;
            } else {
                in.get(b);
            }
            out.write(ByteBuffer.allocate(4).putInt(len).array(), 0, 4);
            out.write(b, 0, b.length);
        }
        return new PageBuffer(out.toByteArray());
    }

    /** The stored value of column colId in the row the change is about; null for NULL. */
    public PageBuffer getNewValue(int colId) {
        return newValues == null ? null : newValues[colId];
    }

    /** The stored value of column colId before an update; null for NULL or another change. */
    public PageBuffer getOldValue(int colId) {
        return oldValues == null ? null : oldValues[colId];
    }
}
