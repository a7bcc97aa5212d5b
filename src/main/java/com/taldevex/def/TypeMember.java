package com.taldevex.def;

/**
 * A member (field) of a structured column type.
 */
public class TypeMember {
    private final Identifier identifier;

    public TypeMember(String name) {
        identifier = new Identifier(name);
    }

    public Identifier getIdentifier() {
        return identifier;
    }
}
