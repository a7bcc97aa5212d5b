package com.taldevex.exp;

/**
 * Marks an operator whose parameters are typed DECIMAL rather than VARCHAR.
 */
public interface FloatOperatorNode {
}
