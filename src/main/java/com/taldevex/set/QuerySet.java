package com.taldevex.set;

import com.taldevex.command.SearchKey;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.optmzr.FilterPlan;
import com.taldevex.ref.TableReference;

/**
 * A join step: the rows of its scan that meet its search key and its filter (either may be
 * null: none). Joined to the steps before it (join), it gives, for each of their rows, each row
 * of its scan that meets both; for the inner side of an outer join, the filter holds the join
 * condition, and a row of NULLs stands for the scan's rows when none meets it.
 */
public class QuerySet extends SearchSet {
    private final SearchSet scan;
    private final SearchKey key;
    private final SearchKey filter;
    private SearchSet outer;
    private TableReference table;
    private boolean inScan;
    private boolean matched;

    public QuerySet(SearchSet scan, SearchKey key, SearchKey filter) {
        this.scan = scan;
        this.key = key;
        this.filter = filter;
    }

    /** The plan this step was built from. */
    public void setSource(FilterPlan source) {
    }

    /** Joins the step, over table, to the rows of the steps before it. */
    public void join(SearchSet outer, TableReference table) {
        this.outer = outer;
        this.table = table;
    }

    public void open() throws dbexcpException {
        if (outer == null) {
            scan.open();
            return;
        }
        outer.open();
        inScan = false;
    }

    public boolean next() throws dbexcpException {
        if (outer == null) {
            while (scan.next()) {
                if ((key == null || key.isMet()) && (filter == null || filter.isMet()))
                    return true;
            }
            return false;
        }
        while (true) {
            if (!inScan) {
                if (!outer.next())
                    return false;
                scan.open();
                inScan = true;
                matched = false;
            }
            while (scan.next()) {
                if (filter == null || filter.isMet()) {
                    matched = true;
                    if (key == null || key.isMet())
                        return true;
                }
            }
            scan.close();
            inScan = false;
            if (table.isOuterJoin() && !matched) {
                table.setNullRow();
                return true;
            }
        }
    }

    public void close() {
        if (outer != null)
            outer.close();
        scan.close();
    }
}
