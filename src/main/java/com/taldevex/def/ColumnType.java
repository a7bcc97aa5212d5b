package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;

/**
 * The type of a column. The column types here are built-in ones: none is based on another type,
 * and none has members.
 */
public class ColumnType {
    /** The type this one is based on; null: none. */
    public ColumnType getBaseType() {
        return null;
    }

    /** The members (TypeMember) of a structured type: none for a built-in type. */
    public collxnIEnumerator getMembers() {
        return new collxnVector().elements();
    }
}
