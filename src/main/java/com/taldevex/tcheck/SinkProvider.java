/*
 * Hands out the ValueSink that values are to be pushed into.
 */
package com.taldevex.tcheck;

public interface SinkProvider {
    public ValueSink getSink();
}
