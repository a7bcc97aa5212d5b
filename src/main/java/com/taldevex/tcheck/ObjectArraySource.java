/*
 * Exposes its values as a plain Object array for callers to read.
 */
package com.taldevex.tcheck;

public interface ObjectArraySource {
    public Object[] getValues();
}
