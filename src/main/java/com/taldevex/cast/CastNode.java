package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.TypeDefinition;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.ValueExpression;

/**
 * The value of its input node converted to the type of its definition.
 */
public class CastNode extends ValueExpression {
    private TypeDefinition definition;

    public void setDefinition(TypeDefinition definition) {
        this.definition = definition;
    }

    public void setInput(ExpressionNode input) {
        setOperand(0, input);
    }

    protected void evaluate() throws dbexcpException {
        setValue(CastUtil.convert(getOperand(0).getValue(), definition.getTypeCode()));
    }
}
