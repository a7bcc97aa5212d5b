/*
 * Root step of the join search. findPlans prices the table's scan nodes as the first table and
 * keeps those under the best cost. buildPlans then applies each kept node to the context and
 * extends the order through buildSubPlans. The constructor sets upperBound to the total depth and
 * the full page budget.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class JoinPlan extends AbstractPlan
{
    public JoinPlan(PlanContext context, OptimizerStats table, int upperBound, int totalPages)
    throws dbexcpException
    {
	super(context, table, null);
	setUpperBound(upperBound);
	setRemainingPages(totalPages);
    } 

    // overridden from AbstractPlan
    double fixedCost()
    {
	// no fixed cost for joins.
	return 0;
    }
	
    boolean findPlans() throws dbexcpException
    {
	table.markUsed();

	boolean canStart = true;
	
	// A rejected start still computes every node's base cost; it only stops nodes from being kept.
	if (tableInfo.isOuterJoin() && !context.canJoinOuter(table))
	    canStart = false;

	// Join order must equal lowerBound, which is 1 at the root.
	if (!context.isJoinable(table))
	    canStart = false;
	else if (tableInfo.getJoinOrder() != 0 &&
			 tableInfo.getJoinOrder() != getLowerBound())
	    canStart = false;

	computeOutputRows();
	
	double resultTemp = 0;
	double resultCost = 0;
	
	collxnIEnumerator buildPlanEnum = getTable().getScanPlans().elements();
	while (buildPlanEnum.hasMoreElements())
	{
	    OptmzrPlanNode plan = (OptmzrPlanNode) buildPlanEnum.nextElement();
	    // Conditions and base cost are computed with this step attached as stats, which is then
	    // cleared.
	    plan.collectConditions();
	    plan.setStats(this);
	    plan.computeBaseCost();
	    plan.setStats(null);

	    if (canStart && plan.isIndependent())
	    {
		// With a depth of one, the first step is also the last, so temp and result costs count and
		// the global best may be set.
		if (getUpperBound() == 1)
		{
		    resultTemp = context.estimateTempCost(plan, getOutputRows());
		    resultCost = context.estimateResultCost(plan, getOutputRows());
		}

		if (context.isUnderBestCost(plan.getBaseCost() +
					  resultTemp + resultCost))
		{
		    addPlan(plan);

		    if (getUpperBound() == 1)
		    {
			double cost = plan.getBaseCost();
			setCost(cost);
			setBestChild(plan);
			
			// also check to update the global best.
			collxnVector path = new collxnVector();
			path.addElement(this);
			context.updateBestPlan(cost + resultTemp + resultCost, path);
		    }
		}
	    }
	} 

	if (plans != null)
	{
	    getTable().clearUsed();
	    return true;
	}

	getTable().clearUsed();
	return false;
    }

    void buildPlans() throws dbexcpException
    {
	getTable().markUsed();

	collxnIEnumerator plansEnum = plans.elements();
	while (plansEnum.hasMoreElements())
	{
	    // Each kept node is applied to the context before deeper steps run, so those steps are
	    // costed against this first choice.
	    currentPlan = (OptmzrPlanNode) plansEnum.nextElement();
	    currentPlan.setStats(null);
				
	    context.applyPlan(currentPlan);

	    double totalCost = currentPlan.getBaseCost();

	    setCost(totalCost);
	    if (context.isUnderBestCost(totalCost))
		buildSubPlans();
	}

	getTable().clearUsed();
    }
}
