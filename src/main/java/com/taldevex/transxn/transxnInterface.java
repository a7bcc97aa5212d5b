package com.taldevex.transxn;

/**
 * Marks the parts that set up transactions, as the START TRANSACTION parser does.
 */
public interface transxnInterface
{
}
