package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.tokenizer;

/**
 * What CREATE PROCEDURE or CREATE FUNCTION says of its routine: schema, name, qualifier (the
 * kind of routine), external Java name "class::method", the parameters (positions from 1) and a
 * function's result (position 0). A routine has no pages, space, indexes or constraints of its
 * own; it is logged and lasts.
 */
public class CommandParams {
    private static final parseToken NONE = new parseToken(tokenizer.IDENTIFIER, "", 0);

    private parseToken schemaName = NONE;
    private parseToken tableName = NONE;
    private parseToken tableQualifier = NONE;
    private parseToken specification = NONE;
    private final collxnVector columnDefs = new collxnVector();
    private int columnCount;
    private int rowLength;

    public CommandParams() {
    }

    public parseToken getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(parseToken schemaName) {
        this.schemaName = schemaName;
    }

    public parseToken getTableName() {
        return tableName;
    }

    public void setTableName(parseToken tableName) {
        this.tableName = tableName;
    }

    public parseToken getTableQualifier() {
        return tableQualifier;
    }

    public void setTableQualifier(parseToken tableQualifier) {
        this.tableQualifier = tableQualifier;
    }

    /** The external name, "class::method". */
    public parseToken getSpecification() {
        return specification;
    }

    public void setSpecification(parseToken specification) {
        this.specification = specification;
    }

    /** No space of its own: the empty name. */
    public parseToken getSpaceName() {
        return NONE;
    }

    public int getPageSize() {
        return 0;
    }

    public int getInitialSize() {
        return 0;
    }

    public boolean isTemporary() {
        return false;
    }

    public boolean isLogged() {
        return true;
    }

    /** The number of parameters. */
    public int getColumnCount() {
        return columnCount;
    }

    /** The parameters' lengths added up. */
    public int getRowLength() {
        return rowLength;
    }

    /** A parameter, at the position after the last one. */
    public void addParameter(ColumnSpec spec) {
        columnDefs.addElement(spec);
        columnCount++;
        rowLength += spec.getDataType().getLength();
    }

    /** A function's result. */
    public void addResult(ColumnSpec spec) {
        columnDefs.addElement(spec);
    }

    public collxnIEnumerator getColumnDefs() {
        return columnDefs.elements();
    }

    public collxnIEnumerator getIndexDefs() {
        return collxnVector.m_nullVector.elements();
    }

    public collxnIEnumerator getConstraintDefs() {
        return collxnVector.m_nullVector.elements();
    }
}
