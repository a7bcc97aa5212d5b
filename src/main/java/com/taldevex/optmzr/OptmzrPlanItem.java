package com.taldevex.optmzr;

/**
 * A plan or a predicate, which may depend on tables not yet in the join order.
 */
public interface OptmzrPlanItem {
    /** True when it depends on no table still to be joined. */
    boolean isIndependent();
}
