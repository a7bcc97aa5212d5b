package com.taldevex.exp;

import com.taldevex.tcheck.ValueSink;

/**
 * A value sink which does nothing.
 *
 */
public class NoOpInspector implements ValueSink {
    /**
     * Does nothing.
     *
     * @param node expression node to be inspected
     */
    public void accept(Object node) {
        // nop
    }
}
