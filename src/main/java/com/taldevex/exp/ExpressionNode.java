package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.SinkProvider;
import com.taldevex.tcheck.ValueSink;

/**
 * A node of an expression tree: its operands and its value. The type check visits the operands
 * first and then gives the node to its own checker (getSink); execute computes the operands and
 * then the node.
 */
public abstract class ExpressionNode implements SinkProvider {
    private DataTypeBase value;
    private final collxnVector operands = new collxnVector();

    public DataTypeBase getValue() {
        return value;
    }

    public void setValue(DataTypeBase value) {
        this.value = value;
    }

    public ExpressionNode getOperand(int i) {
        return (ExpressionNode) operands.elementAt(i);
    }

    public void setOperand(int i, ExpressionNode node) {
        while (operands.size() <= i)
            operands.addElement(null);
        operands.setElementAt(node, i);
    }

    public int getOperandCount() {
        return operands.size();
    }

    /** The checker this node's type check runs; nodes without a rule have one that does nothing. */
    public ValueSink createChecker() {
        return new NoOpChecker();
    }

    public ValueSink getSink() {
        return createChecker();
    }

    /** Type-checks the operands, then this node. */
    public void check() throws dbexcpException {
        for (int i = 0; i < getOperandCount(); i++)
            getOperand(i).check();
        getSink().accept(this);
    }

    public void execute() throws dbexcpException {
        for (int i = 0; i < getOperandCount(); i++)
            getOperand(i).execute();
        evaluate();
    }

    /** Computes this node's value from its operands' values. */
    protected void evaluate() throws dbexcpException {
    }
}
