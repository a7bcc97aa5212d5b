package com.taldevex.command;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Conditions a row must all meet.
 */
public class ConditionList {
    private final collxnVector conditions = new collxnVector();

    public void add(BooleanExpression condition) {
        conditions.addElement(condition);
    }

    /** True when each condition is true for the current rows (unknown fails). */
    public boolean isMet() throws dbexcpException {
        for (int i = 0; i < conditions.size(); i++) {
            BooleanExpression c = (BooleanExpression) conditions.elementAt(i);
            c.execute();
            if (!Boolean.TRUE.equals(BooleanExpression.isTrue(c.getValue())))
                return false;
        }
        return true;
    }
}
