package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.ColumnRef;
import com.taldevex.ref.TableReference;
import com.taldevex.tcheck.ValueSink;

/**
 * A column of a table of the statement: as a value, the column's value in the table's current
 * row; as a target, the column a value is stored in.
 */
public class ColumnExpression extends ValueNode {
    private final ColumnRef ref;

    public ColumnExpression(ColumnRef ref) {
        this.ref = ref;
    }

    public ColumnRef getColumnRef() {
        return ref;
    }

    public TableReference getTableRef() {
        return ref.getTable();
    }

    /** The column's declared length or digits. */
    public int getWidth() {
        return getLength();
    }

    /** Values assigned to the column are checked (not lenient). */
    public boolean isLenient() {
        return false;
    }

    public ValueSink createChecker() {
        return new TypeAssigner();
    }

    protected void evaluate() throws dbexcpException {
        setValue(ref.getTable().getCurrentValue(ref.getIndex()));
    }

    public String toString() {
        return ref.getName();
    }
}
