package com.taldevex.cast;

/**
 * Makes cast nodes: kind 120 is the cast the type check puts in.
 */
public class CastFactory {
    public static CastNode create(int kind, int targetType) {
        return (kind == 120) ? new DownCastNode() : new CastNode();
    }
}
