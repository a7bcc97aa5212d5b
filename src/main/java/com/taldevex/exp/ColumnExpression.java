package com.taldevex.exp;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.tokenizer;
import com.taldevex.ref.ColumnRef;
import com.taldevex.ref.TableReference;
import com.taldevex.tcheck.ValueSink;

/**
 * A column of a table of the statement: as a value, the column's value in the table's current
 * row; as a target, the column a value is stored in.
 */
public class ColumnExpression extends ValueNode {
    private final ColumnRef ref;
    /** The value was given (setValue of a stored value), not read from the table's row. */
    private boolean bound;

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
        if (!bound)
            setValue(ref.getTable().getCurrentValue(ref.getIndex()));
    }

    /** The column's index in its table's rows. */
    public int getColumnId() {
        return ref.getIndex();
    }

    public parseToken getName() {
        return new parseToken(tokenizer.IDENTIFIER, ref.getName(), 0);
    }

    public int getType() {
        return getTypeCode();
    }

    public int getPrecision() {
        return getLength();
    }

    /** Gives the column a stored value (null: NULL), as the row holds it. */
    public void setValue(PageBuffer stored) throws dbexcpException {
        DataTypeBase v = ref.getColumnDef().createValue();
        if (stored == null)
            v.setNull(true);
        else
            v.setValue(stored);
        setValue(v);
    }

    /** While bound, the column keeps the value given by setValue instead of its row's. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String toString() {
        return ref.getName();
    }
}
