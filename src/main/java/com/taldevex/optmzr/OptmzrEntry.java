package com.taldevex.optmzr;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * A table of a query as the optimizer sees it: the scans that depend on it (they wait for it
 * to be in the join order), and the conditions on it alone.
 */
public class OptmzrEntry {
    private final TableReference ref;
    private final collxnVector scans = new collxnVector();
    private final collxnVector conditions = new collxnVector();
    private boolean used;

    public OptmzrEntry(TableReference ref) {
        this.ref = ref;
    }

    public TableReference getTableRef() {
        return ref;
    }

    /** The table is in the join order being costed. */
    void setUsed(boolean used) {
        if (used != this.used) {
            // the scans that depend on the table wait for one table less, or again for it
            for (int i = 0; i < scans.size(); i++)
                ((OptmzrPlanNode) scans.elementAt(i)).addDependencyCount(used ? -1 : 1);
        }
        this.used = used;
    }

    boolean isUsed() {
        return used;
    }

    void addScan(OptmzrPlanNode scan) {
        scans.addElement(scan);
    }

    void addCondition(PredicateInfo condition) {
        conditions.addElement(condition);
    }

    /** Reads the table's statistics (pages, rows). */
    void prepare() throws dbexcpException {
        ref.readStatistics();
    }

    /** The conditions on the table alone, in levels (one here). */
    collxnVector[] getConditionLevels() {
        return new collxnVector[] {conditions};
    }
}
