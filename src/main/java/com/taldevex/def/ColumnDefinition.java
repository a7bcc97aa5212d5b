package com.taldevex.def;

/**
 * A column as CREATE TABLE defines it: name, type, default (as written: a literal, NULL,
 * CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP, or IDENTITY for an identity column), and its
 * place in the primary key (0: none).
 */
public class ColumnDefinition extends ColumnDescriptor {
    private String name;
    private String defaultText = "NULL";
    private int keyPosition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public boolean isIdentity() {
        return defaultText.startsWith("IDENTITY");
    }

    public int getKeyPosition() {
        return keyPosition;
    }

    public void setKeyPosition(int keyPosition) {
        this.keyPosition = keyPosition;
    }
}
