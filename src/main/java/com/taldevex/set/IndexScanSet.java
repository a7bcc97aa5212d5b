package com.taldevex.set;

import com.taldevex.btree.BTreeScan;
import com.taldevex.btree.Record;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.IndexDefinition;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.optmzr.AccessCandidate;
import com.taldevex.ref.TableReference;

/**
 * A scan of a table through its primary key B+tree: from the key the input expressions give
 * (none: the first row) on, in key order, up to the first row past the stop conditions. A row is
 * given when it meets the start, residual, prioritized and other conditions. With a match
 * position the key column there is matched by a LIKE whose fixed beginning is the input
 * expression at that position; the scan ends at the first key that no longer begins with it.
 */
public class IndexScanSet extends ScanSet {
    private final TableReference table;
    private final ConditionList conditions;
    private final ConditionList prioritized;
    private final IndexDefinition index;
    private final collxnVector inputExprs;
    private final ConditionList starts;
    private final ConditionList stops;
    private final ConditionList residuals;
    private final int matchPosition;
    private collxnIEnumerator records;

    public IndexScanSet(TableReference table, ConditionList conditions, ConditionList prioritized, boolean reversed,
            IndexDefinition index, collxnVector inputExprs, ConditionList starts, ConditionList stops,
            ConditionList residuals, int matchPosition, AccessCandidate candidate) {
        this.table = table;
        this.conditions = conditions;
        this.prioritized = prioritized;
        this.index = index;
        this.inputExprs = inputExprs;
        this.starts = starts;
        this.stops = stops;
        this.residuals = residuals;
        this.matchPosition = matchPosition;
    }

    public void open() throws dbexcpException {
        Record key = null;
        if (inputExprs.size() > 0) {
            key = new Record();
            KeyBuilder.buildKey(inputExprs, -1, key, index, true);
            if (key.getFieldCount() == 0)
                key = null;
        }
        table.lockForRead();
        records = new BTreeScan(table.getDefinition().getTableId()).find(key);
    }

    public boolean next() throws dbexcpException {
        while (records.hasMoreElements()) {
            table.setCurrentRecord((Record) records.nextElement());
            if (stops != null && !stops.isMet()) {
                if (matchPosition < 0 || !beginsWithMatch())
                    return false;
                continue;
            }
            if ((starts == null || starts.isMet()) && (residuals == null || residuals.isMet())
                    && (prioritized == null || prioritized.isMet()) && (conditions == null || conditions.isMet()))
                return true;
        }
        return false;
    }

    /** True when the key column at the match position begins with the LIKE's fixed beginning. */
    private boolean beginsWithMatch() throws dbexcpException {
        ExpressionNode e = (ExpressionNode) inputExprs.elementAt(matchPosition);
        e.execute();
        DataTypeBase v = table.getCurrentValue(index.getColumnId(matchPosition));
        return !v.isNull() && v.toString().startsWith(e.getValue().toString().replaceAll(" +$", ""));
    }

    public void close() {
        if (records != null)
            records.releaseResources();
        records = null;
    }
}
