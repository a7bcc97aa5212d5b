package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;

/**
 * The reference path a table of a query is reached by: the tables it goes through.
 */
public class PathInfo {
    private final collxnVector entries = new collxnVector();

    public collxnVector getEntries() {
        return entries;
    }
}
