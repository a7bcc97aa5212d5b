package com.taldevex.jdbc;

import java.io.Serializable;

/**
 * The rows of one logged change as a sync server receives them, serialized.
 */
public interface jdbc20ISyncRowSet extends Serializable {
    /** Sets the command text that goes with the rows (for an update, which old values there are). */
    void setCommand(String command);
}
