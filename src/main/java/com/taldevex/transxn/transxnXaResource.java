package com.taldevex.transxn;

/**
 * Marks a resource that takes part in distributed (XA) transactions, as jdbcConnection does.
 */
public interface transxnXaResource
{
}
