package com.taldevex.def;

/**
 * The name of an index or of a member of a type.
 */
public class Identifier {
    private final String name;

    public Identifier(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return name;
    }
}
