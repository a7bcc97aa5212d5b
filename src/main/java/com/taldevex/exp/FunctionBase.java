package com.taldevex.exp;

/**
 * A function built into the engine, known by its operator code.
 */
public abstract class FunctionBase extends FunctionCallNode {
    public abstract int getOperatorCode();
}
