package com.taldevex.parse;

/**
 * One token of a SQL text: its id (a keyword's number, or a kind of tokenizer), its text and
 * where it starts. Keywords and plain identifiers are upper-cased; literals keep their text.
 */
public class parseToken
{
    private final int id;
    private final String value;
    private final int start;

    public parseToken(int id, String value, int start) {
        this.id = id;
        this.value = value;
        this.start = start;
    }

    public int getId() {
        return id;
    }

    public String getStringValue() {
        return value;
    }

    int getStart() {
        return start;
    }

    /** Tokens of the same text are equal (plan directives key their bindings by token). */
    public boolean equals(Object o) {
        return o instanceof parseToken && value.equals(((parseToken) o).value);
    }

    public int hashCode() {
        return value.hashCode();
    }
}
