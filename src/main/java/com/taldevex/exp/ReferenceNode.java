package com.taldevex.exp;

import com.taldevex.qexp.QueryExpression;
import com.taldevex.tcheck.ValueSink;

/**
 * A reference to the first column of a query: ReferenceBinder gives it that column's value.
 */
public class ReferenceNode extends ValueExpression {
    private final QueryExpression target;

    public ReferenceNode(QueryExpression target) {
        this.target = target;
    }

    public QueryExpression getTarget() {
        return target;
    }

    public void setLength(int length) {
        getValue().setLength(length);
    }

    public ValueSink createChecker() {
        return new ReferenceBinder();
    }
}
