package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class checks that the first operand of the node has a numeric type.
 *
 */
public class NumericTypeCheck extends ExpressionBase implements dbexcpConstants {
    /**
     * Throws an exception if the type of the first operand is not numeric.
     * @param node the node whose first operand is checked.
     */
    public void accept(Object node)
            throws dbexcpException {
        CompositeNode val = (CompositeNode) node;

        // Only operand 0 is checked; types 2 through 9 pass, and any other type raises 15043.
        switch (val.getOperand(0).getValue().getType()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            default:
                throw new dbexcpException(dbexcpInvalidNegateDataType);
        }
    }
}
