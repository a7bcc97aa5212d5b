package com.taldevex.def;

/**
 * What kind of routine a routine is (86: a function with a result type).
 */
public class RoutineInfo {
    public static final int PROCEDURE = 85, FUNCTION = 86;

    private final int kind;

    public RoutineInfo(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
