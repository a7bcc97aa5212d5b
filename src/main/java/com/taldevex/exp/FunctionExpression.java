package com.taldevex.exp;

/**
 * A function applied to argument expressions (its operands).
 */
public abstract class FunctionExpression extends CompositeNode {
    public int getArgumentCount() {
        return getOperandCount();
    }

    public Expression getArgument(int i) {
        return (Expression) getOperand(i);
    }
}
