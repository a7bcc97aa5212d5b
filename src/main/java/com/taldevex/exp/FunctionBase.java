package com.taldevex.exp;

/**
 * A function built into the engine.
 */
public abstract class FunctionBase extends FunctionCallNode {
}
