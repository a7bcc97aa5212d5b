package com.taldevex.ref;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnDef;
import com.taldevex.def.ColumnDescriptor;
import com.taldevex.def.ColumnType;

/**
 * A column of a table of a statement, named in the statement and found in the table's
 * definition once the statement names the table.
 */
public class ColumnRef {
    private TableReference table;
    private final String name;
    private ColumnDef column;

    public ColumnRef(TableReference table, String name) {
        this.table = table;
        this.name = name;
    }

    /** A column of a query's result that is no table's column (an expression): no table. */
    public ColumnRef(String name) {
        this(null, name);
    }

    /** The table, once the statement's FROM clause says which has the column. */
    public void setTable(TableReference table) {
        this.table = table;
    }

    /** True for a result column computed from an expression. */
    public boolean isDerived() {
        return table == null;
    }

    public ColumnType getType() {
        return new ColumnType();
    }

    /** The place a plan directive gives the column in the result order. */
    public void setOrdinalPosition(int position) {
    }

    /** Finds the column in its table; 15004 if the table has none of that name. */
    public void resolve() throws dbexcpException {
        int i = table.getDefinition().findColumn(name);
        if (i < 0)
            throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, new Object[] {name, table.getName()});
        column = table.getDefinition().getColumn(i);
    }

    /** The column's name as the statement writes it. */
    public String getName() {
        return name;
    }

    public TableReference getTable() {
        return table;
    }

    public ColumnDef getColumnDef() {
        return column;
    }

    public ColumnDescriptor getDescriptor() {
        return column;
    }

    public int getIndex() {
        return column.getIndex();
    }
}
