package com.taldevex.exp;

/**
 * An expression made of operand expressions.
 */
public abstract class CompositeNode extends ValueExpression {
}
