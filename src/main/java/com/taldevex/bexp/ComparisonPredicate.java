package com.taldevex.bexp;

/**
 * A comparison of a value with another (= < <= > >= <>), as the optimizer tells the conditions
 * an index can serve.
 */
public interface ComparisonPredicate {
}
