package com.taldevex.exp;

import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * The next value of the identity column of a table.
 */
public class IdentityExpression extends ValueExpression {
    private final TableReference table;
    private final int typeId;

    public IdentityExpression(TableReference table, int typeId) throws dbexcpException {
        this.table = table;
        this.typeId = typeId;
        setValue(AbstractDataType.create(typeId));
    }

    protected void evaluate() throws dbexcpException {
        DecimalValue next = new DecimalValue(Long.toString(table.nextIdentityValue()));
        next.setTypeCode(typeId);
        setValue(next);
    }
}
