package com.taldevex.ri;

import com.taldevex.collxn.collxnVector;

/**
 * Rows to be stored, each a vector of assignments (AssignExpr) to the table's columns.
 */
public class RowSet {
    private final collxnVector rows = new collxnVector();

    public void addRow(collxnVector assignments) {
        rows.addElement(assignments);
    }

    public collxnVector getRows() {
        return rows;
    }
}
