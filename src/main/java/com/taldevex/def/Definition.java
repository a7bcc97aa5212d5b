package com.taldevex.def;

/**
 * An object of the catalog as the replication statement turns it on or off: its parent's and
 * its own id, its type, and whether its changes are replicated.
 */
public interface Definition {
    int getParentId();

    int getObjectId();

    int getObjectType();

    void setEnabled(boolean enabled);
}
