package com.taldevex.optmzr;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * A table of a query as the optimizer sees it: its scans, and the conditions on it.
 */
public class OptmzrEntry {
    private final TableReference ref;
    private final collxnVector scans = new collxnVector();
    private final collxnVector conditions = new collxnVector();

    public OptmzrEntry(TableReference ref) {
        this.ref = ref;
    }

    public TableReference getTableRef() {
        return ref;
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

    /** The conditions on the table, in levels (one here: the WHERE clause's). */
    collxnVector[] getConditionLevels() {
        return new collxnVector[] {conditions};
    }
}
