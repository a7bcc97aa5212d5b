package com.taldevex.exp;

import com.taldevex.datatype.TypeConstants;

/**
 * Base common class for numeric ops.
 */
public abstract class NumericOperatorBase extends BinaryOperatorBase implements TypeConstants {
    /**
     * Return the kind of resolved args which are
     * acceptable to this node get 1 for numeric.
     */
    protected int getOperandKind() {
        // Non-parameter operands must have value kind 1, otherwise checkOperandType raises 78002.
        return 1;
    }

}
