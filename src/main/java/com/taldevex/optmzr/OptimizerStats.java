package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.BooleanHolder;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * A table's statistics and plans for the optimizer: its row count, its scan plans, and the
 * predicates on it grouped by column (one group per column, then one for predicates the
 * distinct counts cannot serve, then one for column = column predicates).
 */
public class OptimizerStats {
    private final TableReference ref;
    private final int tableId;
    private final collxnVector scanPlans = new collxnVector();
    private final collxnVector[] groups;
    private boolean used;
    private boolean predicates;

    public OptimizerStats(TableReference ref, int tableId) {
        this.ref = ref;
        this.tableId = tableId;
        groups = new collxnVector[ref.getDefinition().getColumnCount() + 2];
    }

    TableReference getRef() {
        return ref;
    }

    int getTableId() {
        return tableId;
    }

    int getCardinality() {
        return ref.getRowCount();
    }

    void addScanPlan(OptmzrPlanNode plan) {
        scanPlans.addElement(plan);
    }

    collxnVector getScanPlans() {
        return scanPlans;
    }

    int getPlanCount() {
        return scanPlans.size();
    }

    /** The scan plans whose dependencies are met. */
    collxnIEnumerator enumerateJoinPlans() throws dbexcpException {
        return new FilteredEnumerator(scanPlans);
    }

    void markUsed() {
        used = true;
    }

    void clearUsed() {
        used = false;
    }

    boolean isUsed() {
        return used;
    }

    /** Puts a predicate in group group (a column, or one of the two last groups). */
    void addPredicate(int group, PredicateInfo predicate) {
        if (groups[group] == null)
            groups[group] = new collxnVector();
        groups[group].addElement(predicate);
        predicates = true;
    }

    boolean hasPredicates() {
        return predicates;
    }

    collxnVector[] getPredicateGroups() {
        return groups;
    }

    /** Where each group's predicates on other tables begin: all are on this table alone. */
    int[] getSplitIndexes() {
        int[] splits = new int[groups.length];
        for (int i = 0; i < groups.length; i++)
            splits[i] = (groups[i] == null) ? 0 : groups[i].size();
        return splits;
    }

    /** The column's number of distinct values: 0 for an empty table, -1 (unknown) otherwise. */
    int getDistinctCount(int column, BooleanHolder reversed, int otherTableId) {
        return (ref.getRowCount() == 0) ? 0 : -1;
    }

    collxnVector getColumnPredicates(int column) {
        return groups[column];
    }
}
