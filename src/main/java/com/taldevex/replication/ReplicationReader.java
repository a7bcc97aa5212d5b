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
 * nothing is returned ((0, 0): no end). A row an UPDATE replaced (its delete directly followed
 * by the insert of the new row, in one transaction) is one update. Each description is a list whose first three elements
 * are the table id, its schema and its name. The log keeps no transaction names, so the
 * reader's own transaction (txnName, trackTxn) is not told apart.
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

        Hashtable<Integer, collxnVector> infoById = new Hashtable<Integer, collxnVector>();
        Hashtable<Integer, TableReference> tableById = new Hashtable<Integer, TableReference>();
        for (int i = 0; i < metaRows.size(); i++) {
            collxnVector info = (collxnVector) metaRows.elementAt(i);
            Integer id = (Integer) info.elementAt(0);
            TableReference t = new TableReference();
            t.setDefinition(DefinitionCache.getInstance().getTable(info.elementAt(2).toString()));
            infoById.put(id, info);
            tableById.put(id, t);
        }

        collxnVector entries = log.readFrom(start);
        HashSet<Integer> committed = new HashSet<Integer>();
        for (int i = 0; i < entries.size(); i++) {
            LogEntry e = (LogEntry) entries.elementAt(i);
            if (e.getKind() == transxnBase.COMMIT)
                committed.add(Integer.valueOf(e.getTransactionId()));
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
            LogEntry replaced = null;
            if (e.getKind() == transxnBase.DELETE && i + 1 < entries.size()) {
                // an UPDATE replaces each row: its delete is followed by the insert of the new row
                LogEntry n = (LogEntry) entries.elementAt(i + 1);
                if (n.getKind() == transxnBase.INSERT && n.getTransactionId() == e.getTransactionId()
                        && n.getTableId() == e.getTableId()
                        && !(bounded && n.getLsn().compareTo(end) >= 0)) {
                    replaced = e;
                    e = n;
                    i++;
                }
            }
            Lsn after = (i + 1 < entries.size()) ? ((LogEntry) entries.elementAt(i + 1)).getLsn()
                    : log.getCurrentLsn();
            char op;
            switch (e.getKind()) {
            case transxnBase.INSERT:
                op = (replaced == null) ? 'I' : 'U';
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
                image = new RowImage(tableById.get(table), replaced == null ? e.getOldRecord() : replaced.getOldRecord(),
                        e.getNewRecord());
            }
            changes.addElement(new LogChange(op, e.getTransactionId(), info, image, firstOf.get(txn),
                    replaced == null ? e.getLsn() : replaced.getLsn(), after));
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
