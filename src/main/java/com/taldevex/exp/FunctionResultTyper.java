package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.TypeDefinition;
import com.taldevex.tcheck.ValueSink;

/**
 * This is a visitor to affix result types onto a function. The result types
 * are determined based on the function's return definition.
 *
 */
public class FunctionResultTyper implements ValueSink {
    /**
     * This function will affix the result node with the correct data types.
     * based on the function to be called.
     * @param node the result node which contains the entire function.
     */
    public void accept(Object node) throws dbexcpException {
        FunctionNode fcn = (FunctionNode) node;

        // A node without a routine raises 25006.
        if (fcn.getRoutine() == null) {
            throw new dbexcpException(dbexcpConstants.dbexcpNotSupported, "function in this syntax");
        }

        // The same node must also be a TypedNode.
        TypedNode val = (TypedNode) node;

        // Only routines of info kind 86 get a typed value; for others the node is left as it is.
        if (fcn.getRoutine().getInfo().getKind() == 86) {
            TypeDefinition func = fcn.getRoutine().getReturnDefinition();

            val.setValue(com.taldevex.datatype.AbstractDataType.create(func.getTypeCode()));
            val.setPrecision(func.getPrecision());
            val.setScale(func.getScale());
            val.setTypeCode(func.getTypeCode());
        }

    }
}
