package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.ref.TableReference;

/**
 * The tables of a query's FROM clause, in the order written.
 */
public class TableList {
    private final collxnVector tables;

    public TableList(collxnVector tables) {
        this.tables = tables;
    }

    public TableReference getTable(int i) {
        return (TableReference) tables.elementAt(i);
    }

    public int getTableCount() {
        return tables.size();
    }

    /** True when a table is reached through a reference path (a table named directly is not). */
    public boolean hasRefPath() {
        for (int i = 0; i < tables.size(); i++)
            if (getTable(i).getPath() != null)
                return true;
        return false;
    }
}
