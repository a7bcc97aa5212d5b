package com.taldevex.optmzr;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSortedVector;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.BooleanHolder;
import com.taldevex.ref.TableReference;
import com.taldevex.sort.sortISortable;

abstract class AbstractPlan implements sortISortable
{	
    /**
     * A child takes its parent's output rows as input selectivity and sits one position later in
     * the join order. It also has this table's pages taken off the remaining page budget.
     */
    public AbstractPlan(PlanContext planContext, OptimizerStats optimizerStats, AbstractPlan parentPlan)
    throws dbexcpException
    {
        cost = 0.0D;
        selectivity = 1.0D;
        outputRows = 1.0D;
        fraction = 1.0D;
        lowerBound = 1;
        parent = null;
        parentCost = 0.0D;
        currentPlan = null;
        plans = null;
        context = planContext;
        table = optimizerStats;
        tableInfo = table.getRef();
        parent = parentPlan;
        if(parentPlan != null)
        {
            selectivity = parentPlan.getOutputRows();
            parentCost = parentPlan.getCost();
            upperBound = parentPlan.getUpperBound();
            lowerBound = parentPlan.getLowerBound() + 1;
            remainingPages = parentPlan.getRemainingPages() - optimizerStats.getRef().getPageCount();
        }
    }

    /**
     * Orders plans by fixed cost plus the cost of their first kept plan. This needs at least one
     * added plan.
     */
    public int compareTo(Object obj) throws dbexcpException
    {
        double diff = getSortCost() - ((AbstractPlan)obj).getSortCost();
        if(diff == 0D)
            return 0;
        return diff < 0.0D ? -1 : 1;
    }

    abstract double fixedCost();

    double getCost()
    {
        return cost;
    }

    void setCost(double value)
    {
        cost = value;
    }

    double getParentCost()
    {
        return parentCost;
    }

    void setParentCost(double value)
    {
        parentCost = value;
    }

    double getSelectivity()
    {
        return selectivity;
    }

    double getOutputRows()
    {
        return outputRows;
    }

    void setOutputRows(double value)
    {
        outputRows = value;
    }

    /**
     * Example: 10 input rows, fraction 0.05 and cardinality 200 give ceil(100.0) = 100 output
     * rows.
     */
    void computeOutputRows() throws dbexcpException
    {
        computeFractions();
        outputRows = Math.ceil(getSelectivity() * fraction * (double)table.getCardinality());
    }

    double getFraction()
    {
        return fraction;
    }

    void setFraction(double value)
    {
        fraction = value;
    }

    int getUpperBound() throws dbexcpException
    {
        return upperBound;
    }

    void setUpperBound(int upperBound) throws dbexcpException
    {
        this.upperBound = upperBound;
    }

    int getLowerBound() throws dbexcpException
    {
        return lowerBound;
    }

    long getRemainingPages()
    {
        return remainingPages;
    }

    void setRemainingPages(long remainingPages)
    {
        this.remainingPages = remainingPages;
    }

    OptimizerStats getTable()
    {
        return table;
    }

    TableReference getTableInfo()
    {
        return tableInfo;
    }

    OptmzrPlanNode getBestChild()
    {
        return bestChild;
    }

    void setBestChild(OptmzrPlanNode value)
    {
        bestChild = value;
    }

    PlanContext getContext()
    {
        return context;
    }

    OptmzrPlanNode getCurrentPlan()
    {
        return currentPlan;
    }

    void setCurrentPlan(OptmzrPlanNode node)
    {
        currentPlan = node;
    }

    collxnSortedVector getPlans()
    {
        return plans;
    }

    void setPlans(collxnSortedVector vector)
    {
        plans = vector;
    }

    /**
     * The sorted vector is created on first use, sized by the table's plan count.
     */
    void addPlan(OptmzrPlanNode node) throws dbexcpException
    {
        if(plans == null)
            plans = new collxnSortedVector(table.getPlanCount());
        plans.addElement(node);
    }

    abstract void buildPlans() throws dbexcpException;

    void buildSubPlans() throws dbexcpException
    {
        boolean last = false;
        boolean first = true;
        collxnIEnumerator buildPlanEnum = context.enumerateTables();
        // The capacity allows two candidates, an index and a residual plan, per remaining join
        // position.
        subPlans = new collxnSortedVector(2 * (upperBound - lowerBound));
        while(buildPlanEnum.hasMoreElements())
        {
            OptimizerStats stats = (OptimizerStats)buildPlanEnum.nextElement();
            // a single remaining table completes the join order
            if(first && !buildPlanEnum.hasMoreElements())
                last = true;
            first = false;
            considerTable(stats, last);
        }

        if(subPlans.size() == 0)
            return;
        for(collxnIEnumerator e = subPlans.elements(); e.hasMoreElements(); ((AbstractPlan)e.nextElement()).buildPlans());
    }

    /**
     * Costs joining stats as the next table. When flag is set this is the final step: temp and
     * result costs are added and the global best may be replaced. Otherwise candidates with kept
     * plans are queued in subPlans. The table stays marked used and is cleared on every exit.
     */
    void considerTable(OptimizerStats stats, boolean flag) throws dbexcpException
    {
        stats.markUsed();
        TableReference ref = stats.getRef();
        if(ref.isOuterJoin() && !context.canJoinOuter(stats))
        {
            stats.clearUsed();
            return;
        }
        // A table with a fixed join order may be placed only at exactly that position.
        if(!context.isJoinable(stats) || ref.getJoinOrder() != 0 && ref.getJoinOrder() != lowerBound + 1)
        {
            stats.clearUsed();
            return;
        }
        IndexCandidatePlan indexPlan = null;
        ResidualPlan residualPlan = new ResidualPlan(context, stats, this);
        residualPlan.computeOutputRows();
        // The index candidate copies the residual plan's row estimate and filter vectors, so both
        // are costed from the same figures.
        if(context.getIndexCount() > 0)
        {
            indexPlan = new IndexCandidatePlan(context, stats, this);
            indexPlan.setOutputRows(residualPlan.getOutputRows());
            indexPlan.setFraction(residualPlan.getFraction());
            indexPlan.setResidualFilters(residualPlan.getResidualFilters());
            indexPlan.setFilters(residualPlan.getFilters());
            indexPlan.collectCandidates();
            indexPlan.computeCost();
        }
        double rows = 0.0D;
        double cost1 = 0.0D;
        double cost2 = 0.0D;
        double totalcost;
        if(flag)
        {
            cost1 = context.estimateTempCost(context.getFinalPlan(), residualPlan.getOutputRows());
            cost2 = context.estimateResultCost(context.getFinalPlan(), residualPlan.getOutputRows());
        }
        collxnIEnumerator buildPlanEnum = stats.enumerateJoinPlans();
        while(buildPlanEnum.hasMoreElements())
        {
            OptmzrPlanNode plan = (OptmzrPlanNode) buildPlanEnum.nextElement();
            // When an index candidate exists, single-entry plans go to it at their base cost and
            // are never tried as residual plans.
            if(indexPlan != null && plan.countEntries() == 1)
            {
                plan.setStats(null);
                // cost is this plan's cumulative cost, so totalcost covers the path up to and
                // including stats.
                totalcost = cost + indexPlan.fixedCost() + plan.getBaseCost();
                if(context.isUnderBestCost(totalcost + cost1 + cost2))
                {
                    indexPlan.addPlan(plan);
                    if(flag)
                    {
                        indexPlan.setCost(totalcost);
                        indexPlan.setCurrentPlan(plan);
                        context.updateBestPlan(totalcost + cost1 + cost2, indexPlan.collectPath());
                    }
                }
                continue;
            }
            plan.setStats(residualPlan);
            double d5 = plan.estimateCost();
            double d6 = residualPlan.estimateCost(plan);
            totalcost = cost + d6 + d5;
            if(context.isUnderBestCost(totalcost + cost1 + cost2))
            {
                plan.setCostFor(residualPlan, d5);
                residualPlan.setPlanCost(plan, d6);
                residualPlan.addPlan(plan);
                if(flag)
                {
                    residualPlan.setCost(totalcost);
                    residualPlan.setCurrentPlan(plan);
                    context.updateBestPlan(totalcost + cost1 + cost2, residualPlan.collectPath());
                }
            }
        }
        if(!flag && indexPlan != null && indexPlan.getPlans() != null)
            subPlans.addElement(indexPlan);
        if(!flag && residualPlan != null && residualPlan.getPlans() != null)
        {
            // The first kept plan becomes the residual plan's current choice.
            residualPlan.setCurrentPlan((OptmzrPlanNode)residualPlan.getPlans().elementAt(0));
            subPlans.addElement(residualPlan);
        }
        stats.clearUsed();
    }

    protected collxnVector collectPath()
    {
        collxnVector vector = new collxnVector();
        addToPath(vector);
        return vector;
    }

    /**
     * Walks from leaf to root, setting each node's bestChild to its current plan, so the path
     * lists the leaf first.
     */
    private void addToPath(collxnVector vector)
    {
        bestChild = currentPlan;
        vector.addElement(this);
        if(parent != null)
            parent.addToPath(vector);
    }

    private double getSortCost() throws dbexcpException
    {
        return fixedCost() + ((OptmzrPlanNode)plans.elementAt(0)).getCost();
    }

    /**
     * Returns k scaled by i/j and rounded up, or 0 when j is below 1. Example: (50, 1000, 200)
     * gives ceil(10.0) = 10.
     */
    private int scaleByRatio(int i, int j, int k)
    {
        if(j < 1)
            return 0;
        return (int)Math.ceil((double)k * ((double)i / (double)j));
    }

    /**
     * Multiplies the known costs of the leading single-table predicates. It stops at the first
     * predicate depending on another count, skips unknown (-1) costs, and gives 1.0 for null.
     */
    private double combinedSelectivity(collxnVector vector)
    {
        double d = 1.0D;
        if(vector == null)
            return d;
        for(int i = 0; i < vector.size(); i++)
        {
            PredicateInfo predicate = (PredicateInfo)vector.elementAt(i);
            if(predicate.countDependencies() != 1)
                break;
            double d1 = predicate.getCost();
            if(d1 != -1D)
                d *= d1;
        }

        return d;
    }

    private void computeFractions() throws dbexcpException
    {
    	
    	fraction = 1.0D;
        FilterPlan filterPlan = null;
        if(this instanceof FilterPlan)
            filterPlan = (FilterPlan)this;
        if(table.hasPredicates())
        {
            double d = 1.0D;
            int i = 0;
            int j = 0;
            BooleanHolder flagHolder = new BooleanHolder();
            collxnVector groups[] = table.getPredicateGroups();
            int splits[] = table.getSplitIndexes();
            int k = table.getTableId();
            // pass 1 handles single-table predicates, pass 2 the ones spanning several tables
            for(int l = 1; l <= 2; l++)
            {
                for(int i1 = 0; i1 < groups.length; i1++)
                {
                    collxnVector vector = groups[i1];
                    if(vector == null)
                        continue;
                    boolean flag = false;
                    // -1 means no distinct count is known for this group.
                    int k1 = -1;
                    boolean flag1 = false;
                    flagHolder.set(false);
                    int i2 = 0;
                    int j2 = 0;
                    if(l == 1)
                    {
                        i2 = 0;
                        j2 = splits[i1];
                    } else
                    {
                        i2 = splits[i1];
                        j2 = vector.size();
                    }
                    for(int l2 = i2; l2 < j2; l2++)
                    {
                        PredicateInfo predicate = (PredicateInfo)vector.elementAt(l2);
                        // Pass 1 counts only predicates on one table and pass 2 only those on
                        // several. Anything else in the range is skipped.
                        if((predicate.countDependencies() != 1 || l != 1) && (predicate.countDependencies() <= 1 || l != 2))
                            continue;
                        // For an outer-joined table, exact predicates become residual filters
                        // instead of ordinary filters.
                        if(tableInfo.isOuterJoin() && predicate.isExact() && filterPlan != null)
                            filterPlan.addResidualFilter(predicate);
                        else
                        if(l == 2)
                            filterPlan.addFilter(predicate);
                        // Predicates in the second-to-last group switch off the distinct-count
                        // paths of estimateSelectivity.
                        if(i1 == groups.length - 2)
                        {
                            flag1 = true;
                        } else
                        if(i1 == groups.length - 1)
                        {
                            // For operator 1 in the last group, the larger distinct count of the
                            // two columns is used.
                            if(predicate.getExpression().getOperator() == 1)
                            {
                                int i3 = predicate.columnAt(0);
                                int k3 = predicate.columnAt(1);
                                k1 = Math.max(table.getDistinctCount(i3, flagHolder, k), table.getDistinctCount(k3, flagHolder, k));
                            }
                        } else
                        if(i1 < groups.length - 2)
                        {
                            int j3 = predicate.getExpression().getOperator();
                            // In the other groups, the group index is passed as the column. Only
                            // the first uncosted predicate with operator 1, 9 or 7 fetches a
                            // distinct count.
                            if(!flag && predicate.getCost() == -1D && (j3 == 1 || j3 == 9 || j3 == 7))
                            {
                                k1 = table.getDistinctCount(i1, flagHolder, k);
                                flag = true;
                            }
                        }
                        // The holder's flag, reset to false for each group, is copied onto the
                        // predicate.
                        predicate.setReversed(flagHolder.get());
                        fraction *= estimateSelectivity(predicate, k1, vector, l2, flag1, d);
                    }

                }

                // d keeps the fraction after pass 1, so pass-2 join estimates know how far local
                // predicates already cut the table.
                if(l == 1)
                    d = fraction;
            }

        }
    }

    /**
     * Returns the predicate's selectivity and caches it with setCost. A cost at or above 0 is
     * returned unchanged, so each predicate is estimated once. i is a distinct count, where 0
     * means none and -1 means unknown. d is the fraction left after pass 1.
     */
    private double estimateSelectivity(PredicateInfo predicate, int i, collxnVector vector, int j, boolean flag, double d)
    throws dbexcpException
    {
        double d1 = predicate.getCost();
        if(d1 >= 0.0D)
            return predicate.getCost();
        // A distinct count of zero makes the predicate select nothing.
        if(i == 0)
        {
            predicate.setCost(0.0D);
            return 0.0D;
        }
        BooleanExpression expression = predicate.getExpression();
        int k = expression.getOperator();
	if ((k == 1 || k == 7 || k == 9) 
	    && predicate.countDependencies() == 1 && !flag && i != -1)
        {
            // Example: 50 distinct values give 0.02, while operator 7 gives 3/50 = 0.06, capped at
            // 1.
            d1 = 1.0D / (double)i;
            if(k == 7)
                d1 = Math.min(1.0D, 3D / (double)i);
            predicate.setCost(d1);
        } else
	    if (k == 1 && predicate.countDependencies() == 2 && !flag)
            {
                // predicate itself sits at index j with operator 1, so bestPredicate is never null
                // after this loop.
                PredicateInfo bestPredicate = null;
                OptimizerStats bestStats = null;
                int l = 0;
                int i1 = -1;
                for(int k1 = j; k1 < vector.size(); k1++)
                {
                    PredicateInfo candidate = (PredicateInfo)vector.elementAt(k1);
                    if(candidate.getExpression().getOperator() != 1)
                        continue;
                    int j2 = candidate.tableIdAt(0);
                    int i3 = candidate.tableIdAt(1);
                    int k2 = table.getTableId();
                    int otherTable;
                    int j3;
                    if(j2 != k2)
                    {
                        otherTable = j2;
                        j3 = candidate.columnAt(0);
                    } else
                    {
                        otherTable = i3;
                        j3 = candidate.columnAt(1);
                    }
                    TableReference otherRef = (TableReference)context.getQuery().getTableRefs().elementAt(otherTable);
                    OptimizerStats otherStats = context.getTableStats(otherRef);
                    BooleanHolder flagHolder = new BooleanHolder();
                    flagHolder.set(false);
                    int k3 = otherStats.getDistinctCount(j3, flagHolder, k2);
                    if(k3 != -1)
                    {
                        k3 = (int)Math.ceil(combinedSelectivity(otherStats.getColumnPredicates(j3)) * (double)k3);
                        // When fewer rows reach this step than the other side has distinct values,
                        // the count is scaled down by those rows over the other table's
                        // cardinality.
                        if(selectivity < (double)k3)
                        {
                            double d2 = otherStats.getCardinality();
                            if(d2 > 0.0D)
                                k3 = (int)Math.ceil((selectivity / d2) * (double)k3);
                        }
                    }
                    candidate.setReversed(true);
                    // A later candidate replaces the best only when both counts are known and the
                    // new one is smaller. Losers get cost 1.0, so only one join predicate reduces
                    // the estimate.
                    if(bestPredicate == null || k3 != -1 && i1 != -1 && k3 < i1)
                    {
                        if(bestPredicate != null)
                            bestPredicate.setCost(1.0D);
                        i1 = k3;
                        bestPredicate = candidate;
                        bestStats = otherStats;
                        l = j3;
                    } else
                    {
                        candidate.setCost(1.0D);
                    }
                }

                // If neither side has a distinct count, fall back to 0.01.
                if(i1 == -1 && i == -1)
                {
                    d1 = 0.01D;
                    bestPredicate.setCost(d1);
                    return d1;
                }
                // With one side unknown, its count is derived from the other side by the ratio of
                // the two tables' row counts.
                if(i1 == -1 && i != -1)
                {
                    i1 = (int)Math.ceil(scaleByRatio(i, table.getRef().getRowCount(), bestStats.getCardinality()) * combinedSelectivity(bestStats.getColumnPredicates(l)));
                } else
                if(i1 != -1 && i == -1)
                    i = scaleByRatio(i1, bestStats.getCardinality(), table.getRef().getRowCount());
                if(i1 == 0 || i == 0)
                    return 0.0D;
                // The local distinct count is reduced by the local predicates and by the pass-1
                // fraction d.
                i = (int)Math.ceil(combinedSelectivity(vector) * (double)i);
                int l1 = table.getRef().getRowCount();
                int l2 = (int)Math.ceil((double)l1 * d);
                if((double)l2 < (double)i && l1 > 0)
                    i = (int)Math.ceil(((double)l2 / (double)l1) * (double)i);
                // Example: 100 distinct values on the other side and 40 here give 1/100 = 0.01.
                d1 = 1.0D / (double)Math.max(i1, i);
                bestPredicate.setCost(d1);
                // Returns this predicate's stored cost, which is 1.0 if another candidate won.
                d1 = predicate.getCost();
	    } else
		{
		    // With no usable statistics, a fixed guess is used per operator.
		    switch(k)
			{
			case 1:
			    d1 = 0.01D;
			    predicate.setCost(d1);
			    break;

			case 2:
			case 3:
			case 4:
			case 5:
			    d1 = 0.20000000000000001D;
			    predicate.setCost(d1);
			    break;

			case 7:
			    d1 = 0.029999999999999999D;
			    predicate.setCost(d1);
			    break;

			case 9:
			    d1 = 0.01D;
			    predicate.setCost(d1);
			    break;

			case 8:
			case 12:
			case 6:
			case 10:
			    d1 = 0.5D;
			    predicate.setCost(d1);
			    break;

			case 11:
			    d1 = 0.050000000000000003D;
			    predicate.setCost(d1);
			    break;

			case 13:
			    d1 = 0.050000000000000003D;
			    predicate.setCost(d1);
			    break;

			// Operand selectivities are summed for 14 and multiplied for 15, capped at 1. 0.2 and
			// 0.01 give 0.21 or 0.002.
			case 14:
			case 15:
			    BooleanExpression leftExpression = (BooleanExpression)expression.getOperand(0);
			    PredicateInfo leftPredicate = new PredicateInfo(leftExpression);
			    BooleanExpression rightExpression = (BooleanExpression)expression.getOperand(1);
			    PredicateInfo rightPredicate = new PredicateInfo(rightExpression);
			    collxnVector vector1 = new collxnVector(1);
			    vector1.addElement(leftPredicate);
			    double d3 = estimateSelectivity(leftPredicate, i, vector1, 0, flag, 1.0D);
			    vector1.setElementAt(rightPredicate, 0);
			    double d4 = estimateSelectivity(rightPredicate, i, vector1, 0, flag, 1.0D);
			    if(k == 14)
				d1 = d3 + d4;
			    else
				d1 = d3 * d4;
			    d1 = Math.min(1.0D, d1);
			    predicate.setCost(d1);
			    break;

			default:
			    d1 = 0.01D;
			    predicate.setCost(d1);
			    break;
			}
		}   return d1;
    }

    private double cost;
    private double selectivity;
    private int upperBound;
    private int lowerBound;
    private long remainingPages;
    private double outputRows;
    private double fraction;
    private AbstractPlan parent;
    private double parentCost;
    protected PlanContext context;
    protected OptimizerStats table;
    protected TableReference tableInfo;
    private OptmzrPlanNode bestChild;
    protected OptmzrPlanNode currentPlan;
    protected collxnSortedVector plans;
    private collxnSortedVector subPlans;

}
