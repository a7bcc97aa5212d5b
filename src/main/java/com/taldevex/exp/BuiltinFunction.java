package com.taldevex.exp;

/**
 * Marks the functions built into the engine.
 */
public interface BuiltinFunction {
}
