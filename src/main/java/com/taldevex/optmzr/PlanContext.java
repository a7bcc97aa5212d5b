package com.taldevex.optmzr;

import com.taldevex.bexp.BinaryExpression;
import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.qexp.QueryExpression;
import com.taldevex.ref.TableReference;
import com.taldevex.set.SearchSet;

/**
 * The optimizer's search over a query: the tables' statistics and scan plans, the cheapest
 * plan found so far and its cost. plan() runs it and builds the scan of the plan chosen.
 */
public class PlanContext {
    private final QueryExpression query;
    private final collxnVector stats = new collxnVector();
    private double bestCost = Double.MAX_VALUE;
    private collxnVector bestPath;
    private OptmzrPlanNode finalPlan;
    private long totalPages;

    private PlanContext(QueryExpression query) {
        this.query = query;
    }

    /**
     * Plans the query over its table with its condition (null: none): a full table scan plan
     * is costed under a JoinPlan for the table and the cheapest kept; its scan, which checks the
     * condition's AND-ed parts, is returned.
     */
    public static SearchSet plan(QueryExpression query, ExpressionNode where) throws dbexcpException {
        PlanContext ctx = new PlanContext(query);
        collxnVector tables = query.getTableRefs();
        OptmzrEntry[] entries = new OptmzrEntry[tables.size()];
        for (int i = 0; i < tables.size(); i++) {
            TableReference ref = (TableReference) tables.elementAt(i);
            entries[i] = new OptmzrEntry(ref);
            entries[i].prepare();
            ctx.totalPages += ref.getPageCount();
            OptimizerStats s = new OptimizerStats(ref, i);
            FullTableScanPlan scan = new FullTableScanPlan();
            scan.setEntry(entries[i]);
            entries[i].addScan(scan);
            s.addScanPlan(scan);
            ctx.stats.addElement(s);
        }
        collxnVector conjuncts = new collxnVector();
        if (where != null)
            split(where, conjuncts);
        for (int i = 0; i < conjuncts.size(); i++)
            ctx.addPredicate((BooleanExpression) conjuncts.elementAt(i), entries[0]);
        JoinPlan root = new JoinPlan(ctx, (OptimizerStats) ctx.stats.elementAt(0), tables.size(), (int) ctx.totalPages);
        if (!root.findPlans())
            throw new dbexcpException(25000, "no plan");
        AbstractPlan chosen = (AbstractPlan) ctx.bestPath.elementAt(ctx.bestPath.size() - 1);
        return chosen.getBestChild().buildPlan(false);
    }

    /** The AND-ed parts of a condition. */
    private static void split(ExpressionNode e, collxnVector parts) {
        if (e instanceof BooleanExpression && ((BooleanExpression) e).getOperator() == 15) {
            split(e.getOperand(0), parts);
            split(e.getOperand(1), parts);
        } else {
            parts.addElement(e);
        }
    }

    /**
     * A condition on the table: grouped under its column when it compares one column with a
     * value, in the last group when it compares two columns, else in the one before.
     */
    private void addPredicate(BooleanExpression b, OptmzrEntry entry) {
        b.setPosition(1);
        PredicateInfo p = new PredicateInfo(b);
        p.addDependency(entry);
        collxnVector columns = new collxnVector();
        findColumns(b, columns);
        for (int i = 0; i < columns.size(); i++)
            p.addColumnRef(0, ((ColumnExpression) columns.elementAt(i)).getColumnRef().getIndex());
        entry.addCondition(p);
        OptimizerStats s = (OptimizerStats) stats.elementAt(0);
        int last = s.getPredicateGroups().length - 1;
        int group = last - 1;
        if (b instanceof BinaryExpression && p.getIndexCount() == 1
            && (b.getOperand(0) instanceof ColumnExpression || b.getOperand(1) instanceof ColumnExpression))
            group = p.columnAt(0);
        else if (b instanceof BinaryExpression && b.getOperand(0) instanceof ColumnExpression
            && b.getOperand(1) instanceof ColumnExpression)
            group = last;
        s.addPredicate(group, p);
    }

    private static void findColumns(ExpressionNode e, collxnVector columns) {
        if (e instanceof ColumnExpression)
            columns.addElement(e);
        for (int i = 0; i < e.getOperandCount(); i++)
            findColumns(e.getOperand(i), columns);
    }

    QueryExpression getQuery() {
        return query;
    }

    /** The tables not yet in the join order, as they are now. */
    collxnIEnumerator enumerateTables() {
        collxnVector free = new collxnVector();
        for (int i = 0; i < stats.size(); i++)
            if (!((OptimizerStats) stats.elementAt(i)).isUsed())
                free.addElement(stats.elementAt(i));
        return free.elements();
    }

    OptimizerStats getTableStats(TableReference ref) {
        for (int i = 0; i < stats.size(); i++)
            if (((OptimizerStats) stats.elementAt(i)).getRef() == ref)
                return (OptimizerStats) stats.elementAt(i);
        return null;
    }

    /** No table is the inner side of an outer join here, so each may be joined. */
    boolean canJoinOuter(OptimizerStats table) {
        return true;
    }

    boolean isJoinable(OptimizerStats table) {
        return true;
    }

    /** The indexes plans may use: none. */
    int getIndexCount() {
        return 0;
    }

    /** The rows go straight to the result: no temporary table. */
    double estimateTempCost(OptmzrPlanNode plan, double rows) {
        return 0;
    }

    double estimateResultCost(OptmzrPlanNode plan, double rows) {
        return Math.ceil(0.01 * rows);
    }

    boolean isUnderBestCost(double cost) {
        return cost < bestCost;
    }

    /** Keeps a cheaper plan: its path, leaf first. */
    void updateBestPlan(double cost, collxnVector path) {
        if (cost < bestCost) {
            bestCost = cost;
            bestPath = path;
        }
    }

    void applyPlan(OptmzrPlanNode plan) {
        finalPlan = plan;
    }

    OptmzrPlanNode getFinalPlan() {
        return finalPlan;
    }

    long getTotalPages() {
        return totalPages;
    }
}
