package com.taldevex.optmzr;

import com.taldevex.bexp.BinaryExpression;
import com.taldevex.bexp.BooleanExpression;
import com.taldevex.bexp.MatchPredicate;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSortedVector;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.FixedChar;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.IndexDefinition;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.LiteralExpression;
import com.taldevex.qexp.QueryExpression;
import com.taldevex.ref.TableReference;
import com.taldevex.set.QuerySet;
import com.taldevex.set.SearchSet;

/**
 * The optimizer's search over a query: the tables' statistics and scan plans, the cheapest
 * plan found so far and its cost. plan() runs it and builds the operators of the plan chosen.
 */
public class PlanContext {
    private final QueryExpression query;
    private final collxnVector stats = new collxnVector();
    private double bestCost = Double.MAX_VALUE;
    private collxnVector bestPath;
    private OptmzrPlanNode finalPlan;
    private long totalPages;
    private int indexCount;
    private final collxnVector predicates = new collxnVector();

    private PlanContext(QueryExpression query) {
        this.query = query;
    }

    /**
     * Plans the query over its tables with its condition (null: none) and the ON conditions of
     * its outer joins: each table gets a full table scan plan, and a scan of its primary key
     * where a condition bounds the key's first column; a JoinPlan per table as the first one
     * costs them (findPlans) and, over several tables, searches the join orders (buildPlans).
     * The operators of the cheapest plan are returned: its first table's scan, then a join
     * step (QuerySet) per further table.
     */
    public static SearchSet plan(QueryExpression query, ExpressionNode where) throws dbexcpException {
        PlanContext ctx = new PlanContext(query);
        collxnVector tables = query.getTableRefs();
        for (int i = 0; i < tables.size(); i++) {
            TableReference ref = (TableReference) tables.elementAt(i);
            OptmzrEntry entry = new OptmzrEntry(ref);
            entry.prepare();
            ctx.totalPages += ref.getPageCount();
            OptimizerStats s = new OptimizerStats(ref, i, entry);
            FullTableScanPlan scan = new FullTableScanPlan();
            scan.setEntry(entry);
            s.addScanPlan(scan);
            ctx.stats.addElement(s);
        }
        collxnVector conjuncts = new collxnVector();
        if (where != null)
            split(where, conjuncts);
        for (int i = 0; i < conjuncts.size(); i++)
            ctx.addPredicate((BooleanExpression) conjuncts.elementAt(i), -1);
        for (int i = 0; i < tables.size(); i++) {
            ExpressionNode on = ((TableReference) tables.elementAt(i)).getJoinCondition();
            if (on == null)
                continue;
            collxnVector parts = new collxnVector();
            split(on, parts);
            for (int k = 0; k < parts.size(); k++)
                ctx.addPredicate((BooleanExpression) parts.elementAt(k), i);
        }
        for (int i = 0; i < tables.size(); i++)
            ctx.addIndexScan((OptimizerStats) ctx.stats.elementAt(i));

        collxnSortedVector roots = new collxnSortedVector(tables.size());
        for (int i = 0; i < tables.size(); i++) {
            JoinPlan root = new JoinPlan(ctx, (OptimizerStats) ctx.stats.elementAt(i), tables.size(), (int) ctx.totalPages);
            if (root.findPlans())
                roots.addElement(root);
        }
        if (tables.size() > 1) {
            for (collxnIEnumerator e = roots.elements(); e.hasMoreElements();)
                ((JoinPlan) e.nextElement()).buildPlans();
        }
        if (ctx.bestPath == null)
            throw new dbexcpException(dbexcpConstants.dbexcpRuntimeExecution, "no plan");
        AbstractPlan first = (AbstractPlan) ctx.bestPath.elementAt(ctx.bestPath.size() - 1);
        SearchSet set = first.getBestChild().buildPlan(false);
        for (int k = ctx.bestPath.size() - 2; k >= 0; k--) {
            FilterPlan step = (FilterPlan) ctx.bestPath.elementAt(k);
            QuerySet join = step.buildPlan();
            join.join(set, step.getTableInfo());
            set = join;
        }
        return set;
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
     * A condition of the WHERE clause (outer -1) or of the ON clause of outer-joined table
     * outer (exact: it decides which rows match, and depends on that table). It depends on the
     * tables of its columns; on each it is grouped under the column it compares with a value or
     * another table's column, in the last group when it compares two of that table's columns,
     * else in the one before.
     */
    private void addPredicate(BooleanExpression b, int outer) {
        b.setPosition(1);
        PredicateInfo p = new PredicateInfo(b);
        p.setExact(outer >= 0);
        predicates.addElement(p);
        collxnVector columns = new collxnVector();
        findColumns(b, columns);
        collxnVector tableIds = new collxnVector();
        if (outer >= 0)
            tableIds.addElement(Integer.valueOf(outer));
        for (int i = 0; i < columns.size(); i++) {
            ColumnExpression c = (ColumnExpression) columns.elementAt(i);
            Integer id = Integer.valueOf(query.getTableRefs().indexOf(c.getTableRef()));
            p.addColumnRef(id.intValue(), c.getColumnRef().getIndex());
            if (tableIds.indexOf(id) < 0)
                tableIds.addElement(id);
        }
        for (int i = 0; i < tableIds.size(); i++)
            p.addDependency(((OptimizerStats) stats.elementAt(((Integer) tableIds.elementAt(i)).intValue())).getEntry());
        for (int i = 0; i < tableIds.size(); i++) {
            int id = ((Integer) tableIds.elementAt(i)).intValue();
            OptimizerStats s = (OptimizerStats) stats.elementAt(id);
            if (tableIds.size() == 1)
                s.getEntry().addCondition(p);
            int last = s.getPredicateGroups().length - 1;
            int group = last - 1;
            if (b instanceof BinaryExpression) {
                int left = columnOf(b.getOperand(0), id), right = columnOf(b.getOperand(1), id);
                if (left >= 0 && right >= 0)
                    group = last;
                else if (left >= 0 || right >= 0)
                    group = Math.max(left, right);
            }
            s.addPredicate(group, p);
        }
    }

    /** The column's index when the expression is a column of table id; else -1. */
    private int columnOf(ExpressionNode e, int id) {
        if (e instanceof ColumnExpression && query.getTableRefs().indexOf(((ColumnExpression) e).getTableRef()) == id)
            return ((ColumnExpression) e).getColumnRef().getIndex();
        return -1;
    }

    private static void findColumns(ExpressionNode e, collxnVector columns) {
        if (e instanceof ColumnExpression)
            columns.addElement(e);
        for (int i = 0; i < e.getOperandCount(); i++)
            if (e.getOperand(i) != null)
                findColumns(e.getOperand(i), columns);
    }

    /**
     * A scan of the table's primary key, when conditions of the table alone compare the key's
     * first column with a value: an equality bounds both ends; otherwise a lower bound (> >=)
     * starts it and an upper bound (< <=) stops it, or a LIKE whose pattern begins with fixed
     * text bounds it by that text.
     */
    private void addIndexScan(OptimizerStats s) throws dbexcpException {
        TableReference ref = s.getRef();
        if (ref.getDefinition().getKeyCount() == 0)
            return;
        indexCount++;
        IndexDefinition index = new IndexDefinition(ref.getDefinition(), ref.getRowCount());
        int keyColumn = index.getColumnId(0);
        PredicateInfo equal = null, lower = null, upper = null, like = null;
        String prefix = null;
        collxnVector group = s.getColumnPredicates(keyColumn);
        for (int i = 0; group != null && i < group.size(); i++) {
            PredicateInfo p = (PredicateInfo) group.elementAt(i);
            BooleanExpression b = p.getExpression();
            if (p.countDependencies() != 1 || p.isExact() || !(b.getOperand(0) instanceof ColumnExpression)
                    || !isValue(b.getOperand(1)))
                continue;
            int op = b.getOperator();
            if (op == 1 && equal == null)
                equal = p;
            else if ((op == 4 || op == 5) && lower == null)
                lower = p;
            else if ((op == 2 || op == 3) && upper == null)
                upper = p;
            else if (b instanceof MatchPredicate && like == null && b.getOperand(1) instanceof LiteralExpression) {
                String pattern = b.getOperand(1).getValue().toString();
                int end = 0;
                while (end < pattern.length() && pattern.charAt(end) != '%' && pattern.charAt(end) != '_')
                    end++;
                if (end > 0) {
                    like = p;
                    prefix = pattern.substring(0, end);
                }
            }
        }
        OptmzrIndexScan scan = new OptmzrIndexScan();
        scan.setIndexDef(index);
        scan.setClustered(true);
        scan.setSorted(false);
        if (equal != null) {
            scan.setStartPosition(0);
            scan.addStartCondition(equal);
            scan.addInputExpr(equal.getExpression().getOperand(1));
            scan.addEndCondition(equal);
            scan.addFilterExpr(equal.getExpression().getOperand(1));
        } else if (lower != null || upper != null) {
            if (lower != null) {
                scan.setStartPosition(0);
                scan.addStartCondition(lower);
                scan.addInputExpr(lower.getExpression().getOperand(1));
            }
            if (upper != null) {
                scan.addEndCondition(upper);
                if (lower != null)
                    scan.addFilterExpr(upper.getExpression().getOperand(1));
            }
        } else if (like != null) {
            scan.setMatchPosition(0);
            scan.addStartCondition(like);
            scan.addEndCondition(like);
            scan.addInputExpr(new LiteralExpression(new FixedChar(prefix)));
        } else {
            scan = null;
        }
        if (scan != null) {
            scan.setEntry(s.getEntry());
            s.addScanPlan(scan);
        }
        addJoinIndexScans(s, index);
    }

    /**
     * A scan of the table's primary key for each equality of the key's first column with an
     * expression of one other table: its key is that expression's value for each row of the
     * other table, so it depends on that table (an access candidate) and is planned once the
     * other table is in the join order, by an IndexCandidatePlan.
     */
    private void addJoinIndexScans(OptimizerStats s, IndexDefinition index) throws dbexcpException {
        int keyColumn = index.getColumnId(0);
        for (int i = 0; i < predicates.size(); i++) {
            PredicateInfo p = (PredicateInfo) predicates.elementAt(i);
            BooleanExpression b = p.getExpression();
            if (p.countDependencies() != 2 || b.getOperator() != 1 || !(b instanceof BinaryExpression))
                continue;
            int side = (columnOf(b.getOperand(0), s.getTableId()) == keyColumn) ? 0
                : (columnOf(b.getOperand(1), s.getTableId()) == keyColumn) ? 1 : -1;
            if (side < 0)
                continue;
            AccessCandidate candidate = new AccessCandidate();
            candidate.setPosition(b.getPosition());
            candidate.setTable((ColumnExpression) b.getOperand(side));
            candidate.setExpression(b.getOperand(1 - side));
            if (!candidate.isIndependentOf(b.getOperand(1 - side)))
                continue;
            // the candidate depends on the other table only
            PredicateInfo driving = new PredicateInfo(b);
            for (collxnIEnumerator e = p.enumerateDependencies(); e.hasMoreElements();) {
                OptmzrEntry entry = (OptmzrEntry) e.nextElement();
                if (entry != s.getEntry())
                    driving.addDependency(entry);
            }
            candidate.setCondition(driving);
            OptmzrIndexScan scan = new OptmzrIndexScan();
            scan.setIndexDef(index);
            scan.setClustered(true);
            scan.setScanKind(1);
            scan.setCandidate(candidate);
            scan.addStartCondition(p);
            scan.addInputExpr(b.getOperand(1 - side));
            scan.addEndCondition(p);
            scan.addFilterExpr(b.getOperand(1 - side));
            scan.setEntry(s.getEntry());
            scan.absorb(candidate);
            s.addScanPlan(scan);
        }
    }

    /** True for an expression of no column: its value is known before the scan. */
    private static boolean isValue(ExpressionNode e) {
        collxnVector columns = new collxnVector();
        findColumns(e, columns);
        return columns.size() == 0;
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

    /** The inner side of a LEFT OUTER JOIN comes after the tables written before it. */
    boolean canJoinOuter(OptimizerStats table) {
        for (int i = 0; i < table.getTableId(); i++)
            if (!((OptimizerStats) stats.elementAt(i)).isUsed())
                return false;
        return true;
    }

    boolean isJoinable(OptimizerStats table) {
        return true;
    }

    /** The primary keys plans may read tables by. */
    int getIndexCount() {
        return indexCount;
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
