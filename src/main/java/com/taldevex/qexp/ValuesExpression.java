package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;

/**
 * VALUES (...), (...): rows of expressions.
 */
public class ValuesExpression extends QueryExpression {
    private final collxnVector rows = new collxnVector();

    public void addRow(collxnVector row) {
        rows.addElement(row);
    }

    /** The rows, each a vector of expressions. */
    public collxnVector getRows() {
        return rows;
    }
}
