package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.ColumnRef;

/**
 * The columns a query's plan directives may name: the columns of its result.
 */
public class ColumnScope {
    private final collxnVector columns;
    private final ColumnScope outer;

    /** The columns (ColumnRef) of a query, within the scope of an enclosing query (null: none). */
    public ColumnScope(collxnVector columns, ColumnScope outer) {
        this.columns = columns;
        this.outer = outer;
    }

    /** The first column of the token's name; null if none has it. */
    public ColumnRef findColumn(parseToken token) {
        for (int i = 0; i < columns.size(); i++) {
            ColumnRef c = (ColumnRef) columns.elementAt(i);
            if (c.getName().equals(token.getStringValue()))
                return c;
        }
        return null;
    }

    public ColumnScope getOuterScope() {
        return outer;
    }
}
