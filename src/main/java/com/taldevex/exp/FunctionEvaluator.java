package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;

/**
 * Evaluate values of function arguments.
 *
 */
public class FunctionEvaluator extends ExpressionBase implements dbexcpConstants {

    /**
     * Calls the function with the values of its arguments and
     * sets the result as the value of the function node.
     *
     * @param	func is the target function.
     */
    public void accept(Object func)
            throws dbexcpException {
        // No type checks run here; the function is called with its arguments as they are.
        evaluateArguments(func);
    }

    /**
     * Only operand 0 is checked; types 17, 18, 30, 31, 40 and 41 raise 78002 before any call.
     */
    protected void rejectUnsupportedTypes(Object func)
            throws dbexcpException {
        CompositeNode val = (CompositeNode) func;
        switch (val.getOperand(0).getValue().getType()) {
            case 17:
            case 18:
            case 30:
            case 31:
            case 40:
            case 41: {
                throw new dbexcpException(dbexcpInvalidOperandType);
            }
        }

        evaluateArguments(func);
    }

    protected void requireNumericType(Object func)
            throws dbexcpException {
        CompositeNode val = (CompositeNode) func;

        // Operand 0 must hold a DecimalValue; the type rejection and the call then follow.
        if (!(val.getOperand(0).getValue() instanceof DecimalValue)) {
            throw new dbexcpException(dbexcpInvalidOperandType);
        }

        rejectUnsupportedTypes(func);
    }

    public void evaluateArguments(Object func)
            throws dbexcpException {
        FunctionCallNode fcn = (FunctionCallNode) func;
        int n = fcn.getArgumentCount();
        collxnVector inputs = new collxnVector();
        for (int i = 0; i < n; i++) {
            // The values of the first getArgumentCount operands are passed.
            inputs.addElement(fcn.getOperand(i).getValue());
        }

        DataTypeBase result = fcn.call(inputs);
        // The result's own type code is overwritten with the function's result type code.
        result.setTypeCode(fcn.getResultTypeCode());
        fcn.setValue(result);
    }
}
