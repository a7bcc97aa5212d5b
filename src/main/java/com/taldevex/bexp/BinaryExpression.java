package com.taldevex.bexp;

import com.taldevex.exp.ComparisonChecker;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.tcheck.ValueSink;

/**
 * A condition on two values (a comparison, LIKE): the type check makes them comparable.
 */
public abstract class BinaryExpression extends BooleanExpression {
    protected BinaryExpression(int operator, ExpressionNode left, ExpressionNode right) {
        super(operator, left, right);
    }

    public ValueSink createChecker() {
        return new ComparisonChecker();
    }
}
