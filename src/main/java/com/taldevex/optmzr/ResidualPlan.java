/*
 * Plans a table access in which a plan node handles some predicates and the rest are applied as
 * filters. estimateCost prices the filters a node cannot use, setPlanCost records that price per
 * node in costs, and buildPlans adds it to each node's cost and prunes against the best cost.
 * buildPlan then wraps the node's search in a ResidualSet whose key holds only the predicates the
 * node cannot use. setPlanCost has to run for every node in plans before buildPlans.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.SearchKey;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.ResidualSet;
import com.taldevex.set.QuerySet;
import com.taldevex.set.SearchSet;

class ResidualPlan
	extends FilterPlan
{
	/**
	 * Keyed by plan node; fixedCost reads the entry stored under currentPlan.
	 */
	private collxnHashtable costs = new collxnHashtable();

	public ResidualPlan (PlanContext context, OptimizerStats stats, AbstractPlan parent)
		throws dbexcpException
	{
		super (context, stats, parent);
	}

//
// utility methods
//

	double fixedCost()
	{
		// setPlanCost must already have run for currentPlan, or the lookup yields null and unboxing
		// fails.
		return ((Double)costs.get(currentPlan)).doubleValue();
	}
//
// fixed predicate methods
//

	SearchKey createSearchKey()
		throws dbexcpException
	{
		// Predicates the current plan can use are left out, so this stays null when the plan can
		// use every filter or there are none.
		SearchKey srchKey = null;
		OptmzrPlanNode plan = buildCurrentPlan();
		for (collxnIEnumerator keys = filters.elements(); keys.hasMoreElements(); )
		{
			PredicateInfo predicate = (PredicateInfo) keys.nextElement();
			if (plan.isUsable(predicate) == true)
			{
				continue;
			}

			BooleanExpression expn = predicate.getExpression();

			if (srchKey == null)
			{
				srchKey = new SearchKey();
			}
			srchKey.add(expn);
		}

		return srchKey;
	}

	void setPlanCost(OptmzrPlanNode plan, double cost)
	{
		costs.put(plan, new Double(cost));
	}

	double estimateCost(OptmzrPlanNode plan)
		throws dbexcpException
	{
		double c1, c2, cost = 0.0;
		int count = 0;
//
// estimate the plan cost
//
		if (plan.countEntries() > 1)
		{
			// With more than one entry, only the filters the node cannot use are counted; a node
			// with one entry or fewer counts all filters.
			for (int i = 0; i < filters.size(); i++)
			{
				if (plan.isUsable((PredicateInfo)filters.elementAt(i)) == false)
				{
					count++;
				}
			}
		}
		else
		{
			count = filters.size();
		}
//
// add the cost of the filters the plan cannot use
//
		if (count > 0)
		{
			// For 10000 rows, selectivity 0.5, node selectivity 0.2 and 2 unusable filters, c1 is
			// 2000 and cost is ceil(2.0) = 2.
			c1 = (double)tableInfo.getRowCount() * getSelectivity() * plan.getSelectivity() * (double)count;
			cost = Math.ceil (c1 * 0.001);
		}
//
// add the residual cost
//
		if (residualFilters != null)
		{
			c2 = (double)tableInfo.getRowCount() * getSelectivity() * plan.getSelectivity() * (double)residualFilters.size();
			cost = cost + Math.ceil (c2 * 0.001);
		}

		return cost;
	}
//
// build residual query plans
//

	void buildPlans()
		throws dbexcpException
	{
		double cost;

		table.markUsed();

		for (collxnIEnumerator planItems = plans.elements(); planItems.hasMoreElements(); )
		{
			// currentPlan has to be assigned before fixedCost runs, because the lookup uses it as
			// the key.
			currentPlan = (OptmzrPlanNode)planItems.nextElement();

			// The node's stats are linked to this plan before its cost is read.
			currentPlan.setStats(this);
			cost = currentPlan.getCost() + fixedCost() + getParentCost();
			setCost(cost);

			if (context.isUnderBestCost(cost) == true)
			{
				buildSubPlans();
			}
		}

		table.clearUsed();
	}

	QuerySet buildPlan()
		throws dbexcpException
	{
		SearchKey srchKey = createSearchKey();
		SearchKey filter = buildResidualKey();

		currentPlan = buildCurrentPlan();
		currentPlan.setStats(this);
		SearchSet srch = currentPlan.buildPlan(false);
		// Only the predicates the node cannot use go into srchKey, and the residual key is passed
		// alongside it.
		QuerySet plan = new ResidualSet(srch, srchKey, filter);
		plan.setSource(this);
		return plan;
	}
}
