package com.taldevex.exp;

import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * The type check of an INSERT ... SELECT: each selected column's value must be of the kind
 * (number, character, date and time, ...) of the column it goes to (25205), a NULL of any.
 * The query plan's output i + 1 is the target of selected column i.
 */
public class InsertSelectChecker implements ValueSink {
    public void accept(Object value) throws dbexcpException {
        InsertSelect node = (InsertSelect) value;
        Object[] values = node.getValues();
        for (int i = 0; i < values.length; i++) {
            DataTypeBase source = (DataTypeBase) values[i];
            ExpressionNode target = node.getQuery().getOutput(i + 1);
            if (source != null && !source.isNull() && source.getKind() != target.getValue().getKind())
                throw new dbexcpException(dbexcpConstants.dbexcpDEErrorInAssignment, target.toString());
        }
    }
}
