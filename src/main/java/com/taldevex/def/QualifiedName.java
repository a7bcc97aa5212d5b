/*
 * Holds a schema name and a table name as IDENTIFIER tokens, each built once at construction with
 * position 0; both getters return those same token objects to every caller.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;
import com.taldevex.parse.tokenizer;

/**
 * A table's name with its schema's.
 */
public class QualifiedName {
    private final parseToken schema;
    private final parseToken table;

    public QualifiedName(String schema, String table) {
        this.schema = new parseToken(tokenizer.IDENTIFIER, schema, 0);
        this.table = new parseToken(tokenizer.IDENTIFIER, table, 0);
    }

    public parseToken getSchemaName() {
        return schema;
    }

    public parseToken getTableName() {
        return table;
    }
}
