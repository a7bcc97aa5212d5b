package com.taldevex.datatype;

/**
 * A boolean that a called method can set for its caller.
 */
public class BooleanHolder {
    private boolean value;

    public void set(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }
}
