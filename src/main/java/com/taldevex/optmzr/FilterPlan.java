/*
 * Adds predicate lists to a plan step: filters and residualFilters are filled by computeFractions
 * during the row estimate or copied in through the setters. buildResidualKey turns the residual
 * list into a SearchKey. filters starts as an empty vector, while residualFilters is created on
 * the first addResidualFilter.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.command.SearchKey;
import com.taldevex.set.QuerySet;

public abstract class FilterPlan extends AbstractPlan
{
    public FilterPlan(PlanContext context, OptimizerStats table, AbstractPlan parent) throws dbexcpException
    {
        super(context, table, parent);
        filters = new collxnVector(5);
        residualFilters = null;
    }

    abstract QuerySet buildPlan() throws dbexcpException;

    collxnVector getFilters()
    {
        return filters;
    }

    void setFilters(collxnVector vector)
    {
        filters = vector;
    }

    abstract ConditionList createSearchKey() throws dbexcpException;

    collxnVector getResidualFilters()
    {
        return residualFilters;
    }

    void setResidualFilters(collxnVector vector)
    {
        residualFilters = vector;
    }

    /**
     * Returns null rather than an empty key when there are no residual filters; otherwise
     * expressions are added in list order.
     */
    SearchKey buildResidualKey() throws dbexcpException
    {
        SearchKey conditions = null;
        if(residualFilters != null && residualFilters.size() > 0)
        {
            conditions = new SearchKey();
            collxnIEnumerator buildPlanEnum = residualFilters.elements();
            while(buildPlanEnum.hasMoreElements()) 
            {
                PredicateInfo predicate = (PredicateInfo)buildPlanEnum.nextElement();
                conditions.add(predicate.getExpression());
            }
        }
        return conditions;
    }

    /**
     * Returns the node frozen by collectPath, not the node currently being tried.
     */
    OptmzrPlanNode buildCurrentPlan()
    {
        return getBestChild();
    }

    void addFilter(PredicateInfo predicate)
    {
        filters.addElement(predicate);
    }

    void addResidualFilter(PredicateInfo predicate)
    {
        if(residualFilters == null)
            residualFilters = new collxnVector(5);
        residualFilters.addElement(predicate);
    }

    protected collxnVector filters;
    protected collxnVector residualFilters;
}
