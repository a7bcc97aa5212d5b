package com.taldevex.exp;

import com.taldevex.tcheck.ValueSink;

/**
 * A value sink which does nothing.
 *
 */
public class NoOpChecker implements ValueSink {
    /**
     * Does nothing.
     *
     * @param node expression node to be checked or compared.
     */
    public void accept(Object node) {
    }
}
