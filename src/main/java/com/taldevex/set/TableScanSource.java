package com.taldevex.set;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * A full scan of a table: each row in turn, in stored order or reversed, that meets the
 * prioritized conditions and then the others (either list may be null: none).
 */
public class TableScanSource extends RowSource {
    private final TableReference table;
    private final ConditionList conditions;
    private final ConditionList prioritized;
    private final boolean reversed;
    private collxnVector rows;
    private int position;

    public TableScanSource(TableReference table, ConditionList conditions, ConditionList prioritized, boolean reversed) {
        this.table = table;
        this.conditions = conditions;
        this.prioritized = prioritized;
        this.reversed = reversed;
    }

    public void open() throws dbexcpException {
        rows = table.readRows();
        position = -1;
    }

    public boolean next() throws dbexcpException {
        while (++position < rows.size()) {
            int i = reversed ? rows.size() - 1 - position : position;
            table.setCurrentRow((DataTypeBase[]) ((Object[]) rows.elementAt(i))[1]);
            if ((prioritized == null || prioritized.isMet()) && (conditions == null || conditions.isMet()))
                return true;
        }
        return false;
    }

    public void close() {
        rows = null;
    }
}
