package com.taldevex.set;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.ref.TableReference;

/**
 * The rows of a table given by expressions, one row each: an expression's operands are the
 * row's values in column order (one without operands is the first column's value). A row is
 * given when it meets the prioritized conditions and then the others.
 */
public class ExpressionScanSet extends ScanSet {
    private final TableReference table;
    private final ConditionList conditions;
    private final ConditionList prioritized;
    private final boolean reversed;
    private final collxnVector expressions;
    private int position;

    public ExpressionScanSet(TableReference table, ConditionList conditions, ConditionList prioritized,
            boolean reversed, collxnVector expressions) {
        this.table = table;
        this.conditions = conditions;
        this.prioritized = prioritized;
        this.reversed = reversed;
        this.expressions = expressions;
    }

    public void open() {
        position = -1;
    }

    public boolean next() throws dbexcpException {
        while (++position < expressions.size()) {
            int i = reversed ? expressions.size() - 1 - position : position;
            ExpressionNode e = (ExpressionNode) expressions.elementAt(i);
            DataTypeBase[] row = new DataTypeBase[table.getDefinition().getColumnCount()];
            int n = e.getOperandCount();
            for (int k = 0; k < row.length; k++) {
                ExpressionNode value = (n == 0) ? (k == 0 ? e : null) : (k < n ? e.getOperand(k) : null);
                if (value == null) {
                    row[k] = table.getDefinition().getColumn(k).createValue();
                    row[k].setNull(true);
                } else {
                    value.execute();
                    row[k] = value.getValue();
                }
            }
            table.setCurrentRow(row);
            if ((prioritized == null || prioritized.isMet()) && (conditions == null || conditions.isMet()))
                return true;
        }
        return false;
    }
}
