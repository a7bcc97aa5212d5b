package com.taldevex.cast;

/**
 * A cast the type check put in (generated) rather than one the statement wrote.
 */
public class DownCastNode extends CastNode {
    public void setGenerated(boolean generated) {
    }
}
