package com.taldevex.replication;

import com.taldevex.btree.Record;
import com.taldevex.buffer.PageBuffer;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

import java.nio.ByteBuffer;

/**
 * The column values of a logged row change as stored: the row the change is about (new: the
 * row inserted or updated, or the row deleted) and, for an update, the row before it (old).
 */
public class RowImage {
    private final PageBuffer[] oldValues;
    private final PageBuffer[] newValues;

    RowImage(TableReference table, Record oldRecord, Record newRecord) throws dbexcpException {
        if (newRecord == null) {
            newValues = values(table, oldRecord);
            oldValues = null;
        } else {
            newValues = values(table, newRecord);
            oldValues = values(table, oldRecord);
        }
    }

    private static PageBuffer[] values(TableReference table, Record r) throws dbexcpException {
        if (r == null)
            return null;
        PageBuffer data = r.getData();
        byte[] all = new byte[data.getLength()];
        for (int i = 0; i < all.length; i++)
            all[i] = data.getByte(i);
        ByteBuffer in = ByteBuffer.wrap(all);
        PageBuffer[] v = new PageBuffer[table.getDefinition().getColumnCount()];
        DataTypeBase[] decoded = null;
        for (int i = 0; i < v.length; i++) {
            int len = in.getInt();
            if (len >= 0) {
                byte[] b = new byte[len];
                in.get(b);
                v[i] = new PageBuffer(b);
            } else if (len == -2) {
                // kept in pieces in the overflow file: the table reads them
                in.getInt();
                in.position(in.position() + 4 * in.getInt());
                if (decoded == null)
                    decoded = table.decode(data);
                v[i] = decoded[i].getBuffer();
            }
        }
        return v;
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
