package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * A call of a function on its argument expressions (the operands); FunctionEvaluator calls it
 * with their values, at the type check and each time the node runs.
 */
public abstract class FunctionCallNode extends FunctionExpression {
    private int resultTypeCode;

    public int getResultTypeCode() {
        return resultTypeCode;
    }

    public void setTypeCode(int type) {
        resultTypeCode = type;
        super.setTypeCode(type);
    }

    /**
     * Computes the function of the argument values; while an argument has no value yet (a column
     * at the type check) the result is an empty value of the result type.
     */
    public DataTypeBase call(collxnVector inputs) throws dbexcpException {
        for (int i = 0; i < inputs.size(); i++) {
            DataTypeBase v = (DataTypeBase) inputs.elementAt(i);
            if (v == null || v.isVoid())
                return AbstractDataType.create(resultTypeCode);
        }
        return compute(inputs);
    }

    public abstract DataTypeBase compute(collxnVector inputs) throws dbexcpException;

    public ValueSink createChecker() {
        return new FunctionEvaluator();
    }

    protected void evaluate() throws dbexcpException {
        new FunctionEvaluator().evaluateArguments(this);
    }
}
