/*
 * Prices a full scan of one table for the join search, using the plan step set through setStats
 * for depth and page-budget figures; buildPlan turns the node into a TableScanSource with its
 * conditions.
 */
package com.taldevex.optmzr;

import com.taldevex.command.ConditionList;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.set.ScanSet;
import com.taldevex.set.TableScanSource;

public class FullTableScanPlan extends OptmzrPlanNode
{
    public String toString()
    {
        String s = "";
        try
        {
            // Any dbexcpException from a getter leaves an empty string.
            s = "Full Table Scan: " + this.getEntry() + " Cost: " + getCost() + " Input Rows: " + getInputRows();
        }
        catch(dbexcpException e)
        {
        }
        return s;
    }

    ScanSet buildPlan(boolean flag) throws dbexcpException
    {
        ConditionList conditions = buildConditions();
        ConditionList prioritized = buildPrioritized();
        return new TableScanSource(getTableRef(), conditions, prioritized, flag);
    }

    /**
     * Cost is the page cost plus 1% of rows, 0.1% of rows per condition and 1% of rows per
     * prioritized condition, plus 5, where rows is the table's rows times the input rows.
     */
    protected double estimateCost()
        throws dbexcpException
    {
        long pages = getTableRef().getPageCount();
        long cacheSize = dbgaProperties.getGlobaldbgaProperties().getPropertiesCacheSize();
        AbstractPlan parent = getStats();
        double pageCost = pages * getInputRows();
        // e.g. 100 pages, bounds 3 and 1, and 200 remaining pages need 303 cached pages.
        long totalPages = pages + 1 + (parent.getUpperBound() - parent.getLowerBound()) + parent.getRemainingPages();
        // the table and the rest of the join path fit in the page cache
        if (totalPages <= cacheSize)
        {
            // If this path fits in the cache but the whole query does not, repeated scans cost a
            // quarter, but never less than one pass.
            if (parent.getContext().getTotalPages() > cacheSize)
                pageCost = Math.max(pages, 0.25D * pageCost);
            else
                pageCost = pages;
        }
        double rows = getTableRef().getRowCount() * getInputRows();
        double cost = pageCost + Math.ceil(0.01D * rows);
        cost += Math.ceil(0.0010000000000000000D * (rows * getConditions().size()));
        cost += Math.ceil(0.01D * (rows * getPrioritized().size()));
        return cost + 5D;
    }
}
