package com.taldevex.exp;

/**
 * An operator applied to its operands.
 */
public abstract class OperatorNode extends CompositeNode {
}
