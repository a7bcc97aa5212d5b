package com.taldevex.def;

/**
 * An object a statement refers to, by name.
 */
public class ObjectRef {
    private final String name;

    public ObjectRef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
