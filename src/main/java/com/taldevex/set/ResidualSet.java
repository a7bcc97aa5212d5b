package com.taldevex.set;

import com.taldevex.command.SearchKey;

/**
 * A join step that checks the join conditions on each row of its scan.
 */
public class ResidualSet extends QuerySet {
    public ResidualSet(SearchSet scan, SearchKey key, SearchKey filter) {
        super(scan, key, filter);
    }
}
