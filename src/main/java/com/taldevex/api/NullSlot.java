package com.taldevex.api;

/**
 * A parameter bound to NULL.
 */
public class NullSlot extends ValueSlot {
    public NullSlot(int position) {
        super(position, 0, null);
    }

    public int getType() {
        return KIND_NULL;
    }

    /** NULL needs no conversion. */
    public void bind() {
        setValue(null);
    }
}
