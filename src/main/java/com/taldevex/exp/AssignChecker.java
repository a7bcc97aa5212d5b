package com.taldevex.exp;

import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The type check of an assignment: any kind of value may be assigned (AssignExpr checks that it
 * fits when it runs); a parameter takes the type of the column it is assigned to.
 */
public class AssignChecker extends BinaryOperatorBase {
    protected DataTypeBase combine(DataTypeBase val1, DataTypeBase val2) throws dbexcpException {
        return AbstractDataType.create(val2.getType());
    }

    protected int getOperandKind() {
        return 0;
    }
}
