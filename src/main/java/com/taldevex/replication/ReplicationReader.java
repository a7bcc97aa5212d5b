package com.taldevex.replication;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.DefinitionCache;
import com.taldevex.ref.TableReference;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.LogEntry;
import com.taldevex.wal.LogManager;
import com.taldevex.wal.Lsn;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * Reads the committed changes of the described tables from the log, in log order, each
 * transaction's row changes followed by its commit. The LSNs given are, in order: where reading
 * starts, the entry up to which (exclusive) nothing is returned, and the entry from which
 * nothing is returned ((0, 0): no end). Each change is as the log holds it (an UPDATE is one
 * update) and carries the name its transaction had (from its commit entry); telling the
 * reader's own transaction (txnName, trackTxn) apart by that name is left to the caller. Each
 * description is a list whose first three elements are the table id, its schema and its name.
 */
public class ReplicationReader implements collxnIEnumerator {
    private final collxnVector changes = new collxnVector();
    private int next;

    public ReplicationReader(LogManager log, collxnVector lsns, collxnVector metaRows, PageBuffer txnName,
                             boolean trackTxn) throws dbexcpException {
        Lsn start = (Lsn) lsns.elementAt(0);
        Lsn skip = (Lsn) lsns.elementAt(1);
        Lsn end = (Lsn) lsns.elementAt(2);
        boolean bounded = end.getId() != 0 || end.getOffset() != 0;

        collxnVector entries = log.readFrom(start);
        Hashtable<Integer, collxnVector> infoById = new Hashtable<Integer, collxnVector>();
        Hashtable<Integer, TableReference> tableById = new Hashtable<Integer, TableReference>();
        Hashtable<Integer, Hashtable<String, byte[]>> piecesById = new Hashtable<Integer, Hashtable<String, byte[]>>();
        for (int i = 0; i < metaRows.size(); i++) {
            collxnVector info = (collxnVector) metaRows.elementAt(i);
            Integer id = (Integer) info.elementAt(0);
            TableReference t = new TableReference();
            t.setDefinition(DefinitionCache.getInstance().getTable(info.elementAt(2).toString()));
            infoById.put(id, info);
            tableById.put(id, t);
            piecesById.put(id, RowImage.pieces(t, entries));
        }

        HashSet<Integer> committed = new HashSet<Integer>();
        Hashtable<Integer, PageBuffer> names = new Hashtable<Integer, PageBuffer>();
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            if (e.getKind() == transxnBase.COMMIT) {
                committed.add(Integer.valueOf(e.getTransactionId()));
                if (e.getNewBytes() != null)
                    names.put(Integer.valueOf(e.getTransactionId()), new PageBuffer(e.getNewBytes()));
            }
        }
        Hashtable<Integer, Lsn> firstOf = new Hashtable<Integer, Lsn>();
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            Integer txn = Integer.valueOf(e.getTransactionId());
            if (!committed.contains(txn))
                continue;
            if (!firstOf.containsKey(txn))
                firstOf.put(txn, e.getLsn());
            if (e.getLsn().compareTo(skip) < 0)
                continue;
            if (bounded && e.getLsn().compareTo(end) >= 0)
                break;
            Lsn after = (i + 1 < entries.size()) ? ((LogEntry) entries.elementAt(i + 1)).getLsn()
                    : log.getCurrentLsn();
            char op;
            switch (e.getKind()) {
            case transxnBase.INSERT:
                op = 'I';
                break;
            case transxnBase.UPDATE:
                op = 'U';
                break;
            case transxnBase.DELETE:
                op = 'D';
                break;
            case transxnBase.COMMIT:
                op = 'C';
                break;
            default:
                continue;
            }
            RowImage image = null;
            collxnVector info = null;
            if (op != 'C') {
                Integer table = Integer.valueOf(e.getTableId());
                info = infoById.get(table);
                if (info == null)
                    continue;
                image = new RowImage(tableById.get(table), piecesById.get(table), e);
            }
            changes.addElement(new LogChange(op, e.getTransactionId(), names.get(txn), info, image, firstOf.get(txn),
                    e.getLsn(), after));
        }
    }

    public boolean hasMoreElements() {
        return next < changes.size();
    }

    public Object nextElement() {
        return changes.elementAt(next++);
    }

    public void releaseResources() {
        changes.removeAllElements();
        next = 0;
    }
}
