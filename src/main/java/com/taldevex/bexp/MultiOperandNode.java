package com.taldevex.bexp;

/**
 * An operator of more than two operands.
 */
public interface MultiOperandNode {
    int getOperandCount();
}
