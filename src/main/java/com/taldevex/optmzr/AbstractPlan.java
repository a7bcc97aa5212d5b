/*
 * Searches join orders by cost: each AbstractPlan is one step that adds a table to those its
 * parent chain already holds. The constructor inherits rows, cost, depth and page budget from the
 * parent. buildSubPlans offers every table the context enumerates to considerTable, which costs it
 * as the next step, queues promising steps in subPlans and then recurses through their buildPlans.
 * computeOutputRows derives row estimates from predicate selectivities and caches each on its
 * PredicateInfo. Final steps hand a path from collectPath to the context's best-plan tracking.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSortedVector;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.BooleanHolder;
import com.taldevex.ref.TableReference;
import com.taldevex.sort.sortISortable;

/**
 * Subclasses supply fixedCost and buildPlans; compareTo ranks plans by getSortCost.
 */
abstract class AbstractPlan implements sortISortable
{	
    public AbstractPlan(PlanContext planContext, OptimizerStats optimizerStats, AbstractPlan parentPlan)
    throws dbexcpException
    {
        // These defaults describe a root step: no cost yet, one row, and depth 1; upperBound and
        // remainingPages stay 0 unless a parent or subclass sets them.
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
        // A child takes its parent's output rows as its selectivity, keeps the parent's cost and
        // upperBound, and sits one level deeper; e.g. a parent with 500 remaining pages and a
        // table of 120 pages leaves 380.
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
     * Casts obj unchecked and reads element 0 of both plan lists through getSortCost; e.g. sort
     * costs 12.5 and 30 give -1, so the cheaper plan orders first.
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
     * Computes rows as ceil(selectivity × fraction × cardinality); e.g. 40 rows reaching this
     * step, fraction 0.05 and cardinality 1000 give 2000.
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
     * The vector is created on the first add, with the table's plan count as its size, so plans
     * stays null until a node is kept; callers test getPlans() != null for that.
     */
    void addPlan(OptmzrPlanNode node) throws dbexcpException
    {
        if(plans == null)
            plans = new collxnSortedVector(table.getPlanCount());
        plans.addElement(node);
    }

    abstract void buildPlans() throws dbexcpException;

    /**
     * Every enumerated table is costed as the next step before any queued subplan is expanded;
     * each child owns its own subPlans, so the recursion leaves this list intact.
     */
    void buildSubPlans() throws dbexcpException
    {
        boolean last = false;
        boolean first = true;
        collxnIEnumerator buildPlanEnum = context.enumerateTables();
        // The size hint is twice the depth left, e.g. bounds 2 and 5 give 6.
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
     * Costs joining stats as the next table. When last is set this is the final step: temp and
     * result costs are added and the global best may be replaced. Otherwise candidates with kept
     * plans are queued in subPlans. The table stays marked used and is cleared on every exit.
     */
    void considerTable(OptimizerStats stats, boolean last) throws dbexcpException
    {
        stats.markUsed();
        TableReference ref = stats.getRef();
        if(ref.isOuterJoin() && !context.canJoinOuter(stats))
        {
            stats.clearUsed();
            return;
        }
        // Join order 0 means unconstrained; otherwise the table may only take position lowerBound
        // + 1, the depth the new child will have.
        if(!context.isJoinable(stats) || ref.getJoinOrder() != 0 && ref.getJoinOrder() != lowerBound + 1)
        {
            stats.clearUsed();
            return;
        }
        IndexCandidatePlan indexPlan = null;
        ResidualPlan residualPlan = new ResidualPlan(context, stats, this);
        residualPlan.computeOutputRows();
        // The index candidate is built only when the context has indexes, and it reuses the
        // residual plan's row estimate, fraction and filter lists rather than recomputing them.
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
        double tempCost = 0.0D;
        double resultCost = 0.0D;
        double totalcost;
        // Only the final step adds temp and result costs, both estimated from the residual plan's
        // output rows.
        if(last)
        {
            tempCost = context.estimateTempCost(context.getFinalPlan(), residualPlan.getOutputRows());
            resultCost = context.estimateResultCost(context.getFinalPlan(), residualPlan.getOutputRows());
        }
        collxnIEnumerator buildPlanEnum = stats.enumerateJoinPlans();
        while(buildPlanEnum.hasMoreElements())
        {
            OptmzrPlanNode plan = (OptmzrPlanNode) buildPlanEnum.nextElement();
            // Single-entry nodes go to the index candidate when one exists, priced as this step's
            // cost plus the candidate's fixed cost plus the node's base cost; e.g. 100, 20 and 30
            // give 150.
            if(indexPlan != null && plan.countEntries() == 1)
            {
                plan.setStats(null);
                totalcost = cost + indexPlan.fixedCost() + plan.getBaseCost();
                // Final-step costs are included in the test, so a last step is kept only if the
                // whole query total passes isUnderBestCost.
                if(context.isUnderBestCost(totalcost + tempCost + resultCost))
                {
                    indexPlan.addPlan(plan);
                    if(last)
                    {
                        indexPlan.setCost(totalcost);
                        indexPlan.setCurrentPlan(plan);
                        context.updateBestPlan(totalcost + tempCost + resultCost, indexPlan.collectPath());
                    }
                }
                continue;
            }
            // Other nodes are priced as this step's cost plus the node's estimate plus the
            // residual plan's cost for that node; both parts are stored only when the node is
            // kept.
            plan.setStats(residualPlan);
            double planCost = plan.estimateCost();
            double residualCost = residualPlan.estimateCost(plan);
            totalcost = cost + residualCost + planCost;
            if(context.isUnderBestCost(totalcost + tempCost + resultCost))
            {
                plan.setCostFor(residualPlan, planCost);
                residualPlan.setPlanCost(plan, residualCost);
                residualPlan.addPlan(plan);
                if(last)
                {
                    residualPlan.setCost(totalcost);
                    residualPlan.setCurrentPlan(plan);
                    context.updateBestPlan(totalcost + tempCost + resultCost, residualPlan.collectPath());
                }
            }
        }
        // On intermediate steps only candidates that kept a node are queued; the residual plan
        // starts from element 0 of its kept nodes.
        if(!last && indexPlan != null && indexPlan.getPlans() != null)
            subPlans.addElement(indexPlan);
        if(!last && residualPlan != null && residualPlan.getPlans() != null)
        {
            residualPlan.setCurrentPlan((OptmzrPlanNode)residualPlan.getPlans().elementAt(0));
            subPlans.addElement(residualPlan);
        }
        stats.clearUsed();
    }

    /**
     * Returns this step first and the root last.
     */
    protected collxnVector collectPath()
    {
        collxnVector vector = new collxnVector();
        addToPath(vector);
        return vector;
    }

    private void addToPath(collxnVector vector)
    {
        // Freezes the node being tried as bestChild on each step of the path, so later loop
        // iterations that move currentPlan do not change the reported choice.
        bestChild = currentPlan;
        vector.addElement(this);
        if(parent != null)
            parent.addToPath(vector);
    }

    /**
     * Adds the fixed cost to the cost of element 0 of plans, which must not be null.
     */
    private double getSortCost() throws dbexcpException
    {
        return fixedCost() + ((OptmzrPlanNode)plans.elementAt(0)).getCost();
    }

    /**
     * Returns toSize scaled by count/fromSize and rounded up, or 0 when fromSize is below 1.
     * Example: (50, 1000, 200) gives ceil(10.0) = 10.
     */
    private int scaleByRatio(int count, int fromSize, int toSize)
    {
        if(fromSize < 1)
            return 0;
        return (int)Math.ceil((double)toSize * ((double)count / (double)fromSize));
    }

    /**
     * Multiplies the cached selectivities of the leading single-table predicates, stops at the
     * first with another dependency count, and skips uncached ones (-1); e.g. 0.2, 0.05, then a
     * join predicate give 0.01; null gives 1.
     */
    private double combinedSelectivity(collxnVector vector)
    {
        double product = 1.0D;
        if(vector == null)
            return product;
        for(int i = 0; i < vector.size(); i++)
        {
            PredicateInfo predicate = (PredicateInfo)vector.elementAt(i);
            if(predicate.countDependencies() != 1)
                break;
            double predicateCost = predicate.getCost();
            if(predicateCost != -1D)
                product *= predicateCost;
        }

        return product;
    }

    private void computeFractions() throws dbexcpException
    {
    	
    	// fraction is rebuilt from 1 on each call; splits[group] marks where each group's pass-1
    	// part ends and its pass-2 part begins.
    	fraction = 1.0D;
        FilterPlan filterPlan = null;
        // filterPlan is set only when this step is a FilterPlan.
        if(this instanceof FilterPlan)
            filterPlan = (FilterPlan)this;
        if(table.hasPredicates())
        {
            double pass1Fraction = 1.0D;
            BooleanHolder flagHolder = new BooleanHolder();
            collxnVector groups[] = table.getPredicateGroups();
            int splits[] = table.getSplitIndexes();
            int tableId = table.getTableId();
            // pass 1 handles single-table predicates, pass 2 the ones spanning several tables
            for(int pass = 1; pass <= 2; pass++)
            {
                for(int group = 0; group < groups.length; group++)
                {
                    collxnVector vector = groups[group];
                    if(vector == null)
                        continue;
                    // Distinct-count state and the reversal flag reset per group, so a count found
                    // for one group never feeds another.
                    boolean distinctFetched = false;
                    int distinctCount = -1;
                    boolean skipDistinct = false;
                    flagHolder.set(false);
                    int start = 0;
                    int end = 0;
                    if(pass == 1)
                    {
                        start = 0;
                        end = splits[group];
                    } else
                    {
                        start = splits[group];
                        end = vector.size();
                    }
                    for(int index = start; index < end; index++)
                    {
                        PredicateInfo predicate = (PredicateInfo)vector.elementAt(index);
                        // Pass 1 takes predicates with exactly one dependency and pass 2 those
                        // with more than one; all others are skipped.
                        if((predicate.countDependencies() != 1 || pass != 1) && (predicate.countDependencies() <= 1 || pass != 2))
                            continue;
                        // On an outer-joined table, exact predicates are kept as residual filters
                        // when a FilterPlan exists; otherwise pass-2 predicates become ordinary
                        // filters.
                        if(tableInfo.isOuterJoin() && predicate.isExact() && filterPlan != null)
                            filterPlan.addResidualFilter(predicate);
                        else
                        if(pass == 2)
                            filterPlan.addFilter(predicate);
                        // The second-to-last group disables distinct-count estimates; the last
                        // group uses the larger count of the predicate's two columns for operator
                        // 1; earlier groups fetch one count per group for uncached predicates with
                        // operator 1, 9 or 7.
                        if(group == groups.length - 2)
                        {
                            skipDistinct = true;
                        } else
                        if(group == groups.length - 1)
                        {
                            if(predicate.getExpression().getOperator() == 1)
                            {
                                int leftColumn = predicate.columnAt(0);
                                int rightColumn = predicate.columnAt(1);
                                // e.g. 40 and 250 distinct values give 250.
                                distinctCount = Math.max(table.getDistinctCount(leftColumn, flagHolder, tableId), table.getDistinctCount(rightColumn, flagHolder, tableId));
                            }
                        } else
                        if(group < groups.length - 2)
                        {
                            int operator = predicate.getExpression().getOperator();
                            if(!distinctFetched && predicate.getCost() == -1D && (operator == 1 || operator == 9 || operator == 7))
                            {
                                distinctCount = table.getDistinctCount(group, flagHolder, tableId);
                                distinctFetched = true;
                            }
                        }
                        // getDistinctCount may set flagHolder, and its value is copied onto the
                        // predicate before estimating.
                        predicate.setReversed(flagHolder.get());
                        // Each selectivity multiplies into fraction; e.g. 0.2 then 0.05 leave
                        // 0.01.
                        fraction *= estimateSelectivity(predicate, distinctCount, vector, index, skipDistinct, pass1Fraction);
                    }

                }

                // pass1Fraction keeps the fraction after pass 1, so pass-2 join estimates know how
                // far local predicates already cut the table.
                if(pass == 1)
                    pass1Fraction = fraction;
            }

        }
    }

    /**
     * Returns the predicate's selectivity and caches it with setCost. A cost at or above 0 is
     * returned unchanged, so each predicate is estimated once. A distinctCount of 0 means none
     * and -1 means unknown. pass1Fraction is the fraction left after pass 1.
     */
    private double estimateSelectivity(PredicateInfo predicate, int distinctCount, collxnVector vector, int start, boolean skipDistinct, double pass1Fraction)
    throws dbexcpException
    {
        double result = predicate.getCost();
        if(result >= 0.0D)
            return predicate.getCost();
        if(distinctCount == 0)
        {
            predicate.setCost(0.0D);
            return 0.0D;
        }
        BooleanExpression expression = predicate.getExpression();
        int operator = expression.getOperator();
	// With one dependency, operators 1 and 9 use 1/distinct and operator 7 uses 3/distinct capped
	// at 1; e.g. 50 distinct values give 0.02 or 0.06.
	if ((operator == 1 || operator == 7 || operator == 9) 
	    && predicate.countDependencies() == 1 && !skipDistinct && distinctCount != -1)
        {
            result = 1.0D / (double)distinctCount;
            if(operator == 7)
                result = Math.min(1.0D, 3D / (double)distinctCount);
            predicate.setCost(result);
        } else
	    if (operator == 1 && predicate.countDependencies() == 2 && !skipDistinct)
            {
                // predicate itself sits at index start with operator 1, so bestPredicate is never
                // null after this loop.
                PredicateInfo bestPredicate = null;
                OptimizerStats bestStats = null;
                int bestColumn = 0;
                int bestDistinct = -1;
                // Scans from the current predicate onward; each operator-1 candidate that loses is
                // cached at 1.0, so only the winner reduces rows.
                for(int index = start; index < vector.size(); index++)
                {
                    PredicateInfo candidate = (PredicateInfo)vector.elementAt(index);
                    if(candidate.getExpression().getOperator() != 1)
                        continue;
                    int leftTable = candidate.tableIdAt(0);
                    int rightTable = candidate.tableIdAt(1);
                    int tableId = table.getTableId();
                    int otherTable;
                    int otherColumn;
                    // The other side is whichever column does not belong to this table.
                    if(leftTable != tableId)
                    {
                        otherTable = leftTable;
                        otherColumn = candidate.columnAt(0);
                    } else
                    {
                        otherTable = rightTable;
                        otherColumn = candidate.columnAt(1);
                    }
                    TableReference otherRef = (TableReference)context.getQuery().getTableRefs().elementAt(otherTable);
                    OptimizerStats otherStats = context.getTableStats(otherRef);
                    BooleanHolder flagHolder = new BooleanHolder();
                    flagHolder.set(false);
                    int otherDistinct = otherStats.getDistinctCount(otherColumn, flagHolder, tableId);
                    if(otherDistinct != -1)
                    {
                        // The other column's count is first cut by its own predicates; if it then
                        // exceeds the rows reaching this step, it is scaled by those rows over the
                        // other cardinality, e.g. 500 distinct, 100 rows and cardinality 1000 give
                        // 50.
                        otherDistinct = (int)Math.ceil(combinedSelectivity(otherStats.getColumnPredicates(otherColumn)) * (double)otherDistinct);
                        if(selectivity < (double)otherDistinct)
                        {
                            double otherCardinality = otherStats.getCardinality();
                            if(otherCardinality > 0.0D)
                                otherDistinct = (int)Math.ceil((selectivity / otherCardinality) * (double)otherDistinct);
                        }
                    }
                    candidate.setReversed(true);
                    // Once a best exists, a candidate replaces it only when both counts are known
                    // and the candidate's is smaller.
                    if(bestPredicate == null || otherDistinct != -1 && bestDistinct != -1 && otherDistinct < bestDistinct)
                    {
                        if(bestPredicate != null)
                            bestPredicate.setCost(1.0D);
                        bestDistinct = otherDistinct;
                        bestPredicate = candidate;
                        bestStats = otherStats;
                        bestColumn = otherColumn;
                    } else
                    {
                        candidate.setCost(1.0D);
                    }
                }

                // With no count on either side, a flat 0.01 is cached on the winner.
                if(bestDistinct == -1 && distinctCount == -1)
                {
                    result = 0.01D;
                    bestPredicate.setCost(result);
                    return result;
                }
                // A missing side is scaled from the known one by the row-count ratio; e.g. 50
                // local distinct values, 1000 local rows and an other-side cardinality of 200 give
                // 10 before the other side's predicates apply.
                if(bestDistinct == -1 && distinctCount != -1)
                {
                    bestDistinct = (int)Math.ceil(scaleByRatio(distinctCount, table.getRef().getRowCount(), bestStats.getCardinality()) * combinedSelectivity(bestStats.getColumnPredicates(bestColumn)));
                } else
                if(bestDistinct != -1 && distinctCount == -1)
                    distinctCount = scaleByRatio(bestDistinct, bestStats.getCardinality(), table.getRef().getRowCount());
                // A zero count on either side returns 0 without caching it.
                if(bestDistinct == 0 || distinctCount == 0)
                    return 0.0D;
                // The local distinct count is reduced by the local predicates and by the pass-1
                // fraction.
                distinctCount = (int)Math.ceil(combinedSelectivity(vector) * (double)distinctCount);
                int rowCount = table.getRef().getRowCount();
                // reachedRows is the local row count after pass 1; e.g. 1000 rows at 0.1 give 100,
                // so 400 distinct values shrink to 40.
                int reachedRows = (int)Math.ceil((double)rowCount * pass1Fraction);
                if((double)reachedRows < (double)distinctCount && rowCount > 0)
                    distinctCount = (int)Math.ceil(((double)reachedRows / (double)rowCount) * (double)distinctCount);
                // e.g. best 50 and local 40 give 1/50 = 0.02.
                result = 1.0D / (double)Math.max(bestDistinct, distinctCount);
                bestPredicate.setCost(result);
                // Reads the value back from predicate: if another candidate won, this one was
                // cached at 1.0 and that value is returned.
                result = predicate.getCost();
	    } else
		{
		    // When no distinct-count rule applies, each operator gets a fixed selectivity.
		    switch(operator)
			{
			case 1:
			    result = 0.01D;
			    predicate.setCost(result);
			    break;

			case 2:
			case 3:
			case 4:
			case 5:
			    result = 0.20000000000000001D;
			    predicate.setCost(result);
			    break;

			case 7:
			    result = 0.029999999999999999D;
			    predicate.setCost(result);
			    break;

			case 9:
			    result = 0.01D;
			    predicate.setCost(result);
			    break;

			case 8:
			case 12:
			case 6:
			case 10:
			    result = 0.5D;
			    predicate.setCost(result);
			    break;

			case 11:
			    result = 0.050000000000000003D;
			    predicate.setCost(result);
			    break;

			case 13:
			    result = 0.050000000000000003D;
			    predicate.setCost(result);
			    break;

			// Each operand is estimated as a new predicate with a pass-1 fraction of 1; operator
			// 14 adds the two results and 15 multiplies them, capped at 1, e.g. 0.2 and 0.01 give
			// 0.21 or 0.002.
			case 14:
			case 15:
			    BooleanExpression leftExpression = (BooleanExpression)expression.getOperand(0);
			    PredicateInfo leftPredicate = new PredicateInfo(leftExpression);
			    BooleanExpression rightExpression = (BooleanExpression)expression.getOperand(1);
			    PredicateInfo rightPredicate = new PredicateInfo(rightExpression);
			    // A one-element vector holds each operand at index 0 during its recursive
			    // estimate.
			    collxnVector operandVector = new collxnVector(1);
			    operandVector.addElement(leftPredicate);
			    double leftSelectivity = estimateSelectivity(leftPredicate, distinctCount, operandVector, 0, skipDistinct, 1.0D);
			    operandVector.setElementAt(rightPredicate, 0);
			    double rightSelectivity = estimateSelectivity(rightPredicate, distinctCount, operandVector, 0, skipDistinct, 1.0D);
			    if(operator == 14)
				result = leftSelectivity + rightSelectivity;
			    else
				result = leftSelectivity * rightSelectivity;
			    result = Math.min(1.0D, result);
			    predicate.setCost(result);
			    break;

			default:
			    result = 0.01D;
			    predicate.setCost(result);
			    break;
			}
		}   return result;
    }

    private double cost;
    /**
     * Holds the number of rows reaching this step, taken from the parent, not a ratio in 0 to 1.
     */
    private double selectivity;
    /**
     * upperBound is shared along the chain; lowerBound is this step's depth, 1 at the root.
     */
    private int upperBound;
    private int lowerBound;
    /**
     * Page budget left after the tables above this step.
     */
    private long remainingPages;
    private double outputRows;
    private double fraction;
    private AbstractPlan parent;
    private double parentCost;
    protected PlanContext context;
    protected OptimizerStats table;
    protected TableReference tableInfo;
    /**
     * bestChild is set by collectPath, while currentPlan moves as nodes are tried.
     */
    private OptmzrPlanNode bestChild;
    protected OptmzrPlanNode currentPlan;
    protected collxnSortedVector plans;
    /**
     * Next-level candidates queued by considerTable, replaced on each buildSubPlans call.
     */
    private collxnSortedVector subPlans;

}
