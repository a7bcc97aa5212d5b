/*
 * Plans access to one table through access candidates. collectCandidates picks out two-column
 * predicates whose operand on this table is a column, computeCost caches a fixed filtering cost,
 * buildPlans prices each plan node with that cached cost, and buildPlan wraps the chosen search in
 * a CandidateSet that carries the candidates. computeCost has to run before buildPlans, because
 * fixedCost returns only the cached value, which stays 0.0 until then.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.BinaryExpression;
import com.taldevex.bexp.BooleanExpression;
import com.taldevex.bexp.ComparisonExpression;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.SearchKey;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ValueExpression;
import com.taldevex.set.CandidateSet;
import com.taldevex.set.QuerySet;
import com.taldevex.set.SearchSet;

class IndexCandidatePlan
	extends FilterPlan
{
	/**
	 * Only collectCandidates fills it, and every CandidateSet built here is given this same
	 * vector.
	 */
	private collxnVector candidates = new collxnVector(5);
	/**
	 * Nothing in this class changes it, so both cost formulas scale rows by 1.0.
	 */
	private double rowFactor = 1.0;
	private double fixedCost = 0.0;

	public IndexCandidatePlan (PlanContext context, OptimizerStats stats, AbstractPlan parent)
		throws dbexcpException
	{
		super (context, stats, parent);
	}

//
// utility methods
//

	double fixedCost()
	{
		return fixedCost;
	}

	collxnVector getCandidates()
	{
		return candidates;
	}

//
// fixed predicate methods
//

	SearchKey createSearchKey()
		throws dbexcpException
	{
		// Stays null when filters is empty; otherwise the key holds every filter expression, in
		// filter order.
		SearchKey srchKey = null;

		for (collxnIEnumerator keys = filters.elements(); keys.hasMoreElements(); )
		{
			BooleanExpression expn = ((PredicateInfo) keys.nextElement()).getExpression();

			if (srchKey == null)
			{
				srchKey = new SearchKey();
			}
			srchKey.add(expn);

		}

		return srchKey;
	}

	void computeCost()
	{
		fixedCost = estimateFixedCost();
	}

	double estimateFixedCost()
	{
		double c1, c2, cost = 0.0;
//
// add fixed predicate costs
//
		if (filters.size() > 0)
		{
			// For 10000 rows, selectivity 0.1 and 3 filters, c1 is 3000 and cost becomes ceil(3.0)
			// = 3.
			c1 = (double)tableInfo.getRowCount() * getSelectivity() * rowFactor * (double)filters.size();
			cost = Math.ceil (c1 * 0.001);
		}

//
// add residual plan costs
//

		if (residualFilters != null)
		{
			c2 = (double)tableInfo.getRowCount() * getSelectivity() * rowFactor * (double)residualFilters.size();
			// Each part is rounded up on its own, so a residual vector of 2 filters at the same
			// rates adds ceil(2.0) = 2, for a total of 5.
			cost = cost + Math.ceil (c2 * 0.001);
		}

		return cost;
	}

//
// collect candidate information
//

	void collectCandidates()
	{
		BooleanExpression expn;
		ValueExpression left;
		ValueExpression right;

		collxnVector fixed = new collxnVector(filters.size());

		for (int i = 0; i < filters.size(); i++)
		{
			PredicateInfo predicate = (PredicateInfo)filters.elementAt(i);
			expn = predicate.getExpression();
			int npos = 0;
			if (((expn instanceof ComparisonExpression) ||
				 (expn instanceof BinaryExpression)) &&
				!predicate.isGrouped())
			{
				npos = expn.getPosition();
				// Only predicates at position 1 that reference exactly two columns qualify, and
				// the table id at index 0 decides which operand is this table's.
				if ((npos == 1) && (predicate.getColumnRefCount() == 2))
				{
					// the operand belonging to this table goes on the left
					if (predicate.tableIdAt(0) == getTable().getTableId()) {
						left = expn.getOperand(0);
						right = expn.getOperand(1);
					}
					else {
						left = expn.getOperand(1);
						right = expn.getOperand(0);
					}

					// When this table's operand is not a column, no access candidate is made.
					if (left instanceof ColumnExpression)
					{
						AccessCandidate candidate = new AccessCandidate();
						candidate.setPosition(npos);
						candidate.setCondition(predicate);
						candidate.setTable((ColumnExpression)left);
						candidate.setExpression(right);
						candidates.addElement(candidate);
					}
				}
			}

			// Every predicate is kept as a filter, whether or not it also became a candidate.
			fixed.addElement(predicate);
		}

		if (fixed.size() == 0)
		{
			// An empty result swaps in the shared empty vector instead of the fresh one.
			filters = collxnVector.m_nullVector;
		}
		else
		{
			filters = fixed;
		}


	}

//
// build query plans
//

	void buildPlans()
		throws dbexcpException
	{
		double cost;

		// The table stays marked used while subplans are built for all nodes, and is cleared only
		// after the loop ends.
		table.markUsed();

		for (collxnIEnumerator planItems = plans.elements(); planItems.hasMoreElements(); )
		{
			currentPlan = (OptmzrPlanNode)planItems.nextElement();
			currentPlan.setStats((AbstractPlan)null);
			// The total is the node's base cost, plus this plan's cached fixed cost, plus the
			// parent's cost.
			cost = currentPlan.getBaseCost () + fixedCost() + getParentCost();
			setCost(cost);

			// A node whose total is not under the best cost so far is pruned without building
			// subplans.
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
		currentPlan.setStats((AbstractPlan) null);
		SearchSet srch = currentPlan.buildPlan(false);
		// The search key built from all filters, the residual key and the candidates travel
		// together with the search set.
		QuerySet fetchOperator = new CandidateSet(srch, srchKey, filter, candidates);
		fetchOperator.setSource(this);
		return fetchOperator;
	}
}
