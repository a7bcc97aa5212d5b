package com.taldevex.exp;

/**
 * An expression made of operand expressions, with a node for its result; it runs while active.
 */
public abstract class CompositeNode extends ValueExpression {
    private boolean active = true;

    public void setResult(ExpressionNode result) {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
