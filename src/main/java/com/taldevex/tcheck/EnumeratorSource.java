/*
 * Supplies a collxnIEnumerator over its values for callers to walk.
 */
package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;

public interface EnumeratorSource {
    public collxnIEnumerator enumerate();
}
