package com.taldevex.exp;

/**
 * An operator of two operands where operand 1 is the target the value of operand 0 goes to:
 * only operand 0 is computed when the node runs.
 */
public abstract class BinaryNode extends OperatorNode {
    public void execute() throws com.taldevex.dbexcp.dbexcpException {
        getOperand(0).execute();
        evaluate();
    }
}
