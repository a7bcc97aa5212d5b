package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.TargetCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.ref.ColumnRef;
import com.taldevex.ref.TableReference;

/**
 * A table a replication statement reads the changes of, with all its columns; every change of
 * it counts (the statement gives no condition).
 */
public class SyncTarget {
    private final TargetList list;
    private final TableReference table;
    private final collxnVector columns = new collxnVector();

    SyncTarget(TargetList list, TableReference table) throws dbexcpException {
        this.list = list;
        this.table = table;
        for (int i = 0; i < table.getDefinition().getColumnCount(); i++) {
            ColumnRef ref = new ColumnRef(table, table.getDefinition().getColumn(i).getName());
            ref.resolve();
            columns.addElement(new ColumnExpression(ref));
        }
    }

    /** The table's committed changes in the log its list read when opened. */
    public LogEntryReader getLogReader() {
        return new LogEntryReader(table, list.getCommittedEntries());
    }

    TableReference getTable() {
        return table;
    }

    /** The tables of the target (TableReference): its one table. */
    public collxnIEnumerator getReferences() {
        collxnVector v = new collxnVector();
        v.addElement(table);
        return v.elements();
    }

    /** The condition changes must meet; null: none (the statement gives no condition). */
    public TargetCommand getCommand() {
        return null;
    }

    /** The table's columns (ColumnExpression), in row order. */
    public collxnVector getColumns() {
        return columns;
    }
}
