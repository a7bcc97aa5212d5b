package com.taldevex.ref;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnDef;
import com.taldevex.def.ColumnDescriptor;

/**
 * A column of a table of a statement, named in the statement and found in the table's
 * definition once the statement names the table.
 */
public class ColumnRef {
    private final TableReference table;
    private final String name;
    private ColumnDef column;

    public ColumnRef(TableReference table, String name) {
        this.table = table;
        this.name = name;
    }

    /** Finds the column in its table; 15004 if the table has none of that name. */
    public void resolve() throws dbexcpException {
        int i = table.getDefinition().findColumn(name);
        if (i < 0)
            throw new dbexcpException(15004, new Object[] {name, table.getName()});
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
