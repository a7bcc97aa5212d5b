package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;

/**
 * The primary key of a table: its columns (KeyColumn).
 */
public class KeyInfo {
    private final collxnVector keyColumns = new collxnVector();

    KeyInfo() {
    }

    public collxnVector getKeyColumns() {
        return keyColumns;
    }
}
