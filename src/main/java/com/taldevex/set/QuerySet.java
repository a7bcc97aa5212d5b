package com.taldevex.set;

import com.taldevex.command.SearchKey;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.optmzr.FilterPlan;

/**
 * A join step: the rows of its scan that meet its search key and its filter (either may be
 * null: none).
 */
public class QuerySet extends SearchSet {
    private final SearchSet scan;
    private final SearchKey key;
    private final SearchKey filter;
    private FilterPlan source;

    public QuerySet(SearchSet scan, SearchKey key, SearchKey filter) {
        this.scan = scan;
        this.key = key;
        this.filter = filter;
    }

    /** The plan this step was built from. */
    public void setSource(FilterPlan source) {
        this.source = source;
    }

    public void open() throws dbexcpException {
        scan.open();
    }

    public boolean next() throws dbexcpException {
        while (scan.next()) {
            if ((key == null || key.isMet()) && (filter == null || filter.isMet()))
                return true;
        }
        return false;
    }

    public void close() {
        scan.close();
    }
}
