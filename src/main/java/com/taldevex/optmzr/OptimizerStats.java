package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.BooleanHolder;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * A table's statistics and plans for the optimizer: its row count, its scan plans, and the
 * predicates on it grouped by column (one group per column, then one for predicates the
 * distinct counts cannot serve, then one for column = column predicates). In each group the
 * predicates on this table alone come first; predicates on several tables follow once all
 * their tables are in the join order.
 */
public class OptimizerStats {
    private final TableReference ref;
    private final int tableId;
    private final OptmzrEntry entry;
    private final collxnVector scanPlans = new collxnVector();
    private final collxnVector[] groups;

    public OptimizerStats(TableReference ref, int tableId, OptmzrEntry entry) {
        this.ref = ref;
        this.tableId = tableId;
        this.entry = entry;
        groups = new collxnVector[ref.getDefinition().getColumnCount() + 2];
    }

    TableReference getRef() {
        return ref;
    }

    int getTableId() {
        return tableId;
    }

    OptmzrEntry getEntry() {
        return entry;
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

    /** The table is in the join order being costed. */
    void markUsed() {
        entry.setUsed(true);
    }

    void clearUsed() {
        entry.setUsed(false);
    }

    boolean isUsed() {
        return entry.isUsed();
    }

    /** Puts a predicate in group group (a column, or one of the two last groups). */
    void addPredicate(int group, PredicateInfo predicate) {
        if (groups[group] == null)
            groups[group] = new collxnVector();
        groups[group].addElement(predicate);
    }

    boolean hasPredicates() {
        for (int i = 0; i < groups.length; i++)
            if (groups[i] != null)
                return true;
        return false;
    }

    /** The groups as the join order now stands (null: an empty group). */
    collxnVector[] getPredicateGroups() {
        collxnVector[] now = new collxnVector[groups.length];
        for (int i = 0; i < groups.length; i++)
            now[i] = getColumnPredicates(i);
        return now;
    }

    /** Where each group's predicates on other tables begin. */
    int[] getSplitIndexes() {
        int[] splits = new int[groups.length];
        for (int i = 0; i < groups.length; i++)
            for (int k = 0; groups[i] != null && k < groups[i].size(); k++)
                if (((PredicateInfo) groups[i].elementAt(k)).countDependencies() <= 1)
                    splits[i]++;
        return splits;
    }

    /** The column's number of distinct values: 0 for an empty table, -1 (unknown) otherwise. */
    int getDistinctCount(int column, BooleanHolder reversed, int otherTableId) {
        return (ref.getRowCount() == 0) ? 0 : -1;
    }

    /**
     * The predicates of a group (a column's), those on this table alone first, then those on
     * several tables all in the join order; null when there are none.
     */
    collxnVector getColumnPredicates(int column) {
        if (groups[column] == null)
            return null;
        collxnVector now = new collxnVector();
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < groups[column].size(); k++) {
                PredicateInfo p = (PredicateInfo) groups[column].elementAt(k);
                if ((p.countDependencies() <= 1) == (pass == 0) && (pass == 0 || allUsed(p)))
                    now.addElement(p);
            }
        }
        return now.size() == 0 ? null : now;
    }

    private static boolean allUsed(PredicateInfo p) {
        try {
            for (collxnIEnumerator e = p.enumerateDependencies(); e.hasMoreElements();)
                if (!((OptmzrEntry) e.nextElement()).isUsed())
                    return false;
        } catch (dbexcpException e) {
            return false;
        }
        return true;
    }
}
