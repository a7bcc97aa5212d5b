package com.taldevex.qexp;

import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.ParameterNode;

/**
 * A node of the expressions of a query, as plan directives look at them.
 */
public class QueryNode {
    private final ExpressionNode node;

    public QueryNode(ExpressionNode node) {
        this.node = node;
    }

    /** True for a parameter marker. */
    public boolean isParameter() {
        return node instanceof ParameterNode;
    }
}
