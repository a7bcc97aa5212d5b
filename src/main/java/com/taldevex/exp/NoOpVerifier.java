package com.taldevex.exp;

import com.taldevex.tcheck.ValueSink;

/**
 * A value sink which does nothing.
 *
 */
public class NoOpVerifier implements ValueSink {
    /**
     * Does nothing.
     *
     * @param node expression node to be verified
     */
    public void accept(Object node) {
        // nop
    }
}
