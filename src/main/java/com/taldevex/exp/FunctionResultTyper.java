package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.RoutineInfo;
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

        // Only functions get a typed value; for other routines the node is left as it is.
        if (fcn.getRoutine().getInfo().getKind() == RoutineInfo.FUNCTION) {
            TypeDefinition returnType = fcn.getRoutine().getReturnDefinition();

            fcn.setValue(com.taldevex.datatype.AbstractDataType.create(returnType.getTypeCode()));
            fcn.setPrecision(returnType.getPrecision());
            fcn.setScale(returnType.getScale());
            fcn.setTypeCode(returnType.getTypeCode());
        }

    }
}
