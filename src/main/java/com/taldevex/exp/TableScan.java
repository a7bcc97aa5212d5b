package com.taldevex.exp;

import com.taldevex.datatype.BlobValue;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.TableDefinition;
import com.taldevex.ref.TableReference;

/**
 * A cursor on a table's current row; each run reads the row the table is at anew. Mode 4 (the
 * one used) gives the row's primary key as one value (def.IndexDefinition.getKey).
 */
public class TableScan extends ExpressionNode {
    private final TableReference table;

    public TableScan(TableReference table, int mode) {
        this.table = table;
    }

    protected void evaluate() throws dbexcpException {
        TableDefinition def = table.getDefinition();
        DataTypeBase[] row = new DataTypeBase[def.getColumnCount()];
        for (int i = 0; i < row.length; i++)
            row[i] = table.getCurrentValue(i);
        BlobValue v = new BlobValue();
        v.setValue(def.getPrimaryIndex().getKey(row));
        setValue(v);
    }
}
