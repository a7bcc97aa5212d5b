package com.taldevex.def;

/**
 * A stored routine: its kind and the type it returns.
 */
public class RoutineDefinition {
    private final RoutineInfo info;
    private final TypeDefinition returnDefinition;

    public RoutineDefinition(RoutineInfo info, TypeDefinition returnDefinition) {
        this.info = info;
        this.returnDefinition = returnDefinition;
    }

    public RoutineInfo getInfo() {
        return info;
    }

    public TypeDefinition getReturnDefinition() {
        return returnDefinition;
    }
}
