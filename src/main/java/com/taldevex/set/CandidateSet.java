package com.taldevex.set;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.SearchKey;

/**
 * A join step that reaches its rows through the join conditions that may drive an index (the
 * candidates); each row is checked against all the join conditions.
 */
public class CandidateSet extends QuerySet {
    public CandidateSet(SearchSet scan, SearchKey key, SearchKey filter, collxnVector candidates) {
        super(scan, key, filter);
    }
}
