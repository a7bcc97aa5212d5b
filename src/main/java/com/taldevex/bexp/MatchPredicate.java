/*
 * Decides LIKE by recursively matching the value's text against the pattern's text, position by
 * position, after stripping trailing spaces from the value only.
 */
package com.taldevex.bexp;

import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ExpressionNode;

/**
 * value LIKE pattern: % stands for any characters, _ for one; trailing blanks of the value
 * (CHAR padding) are ignored. Unknown when either is NULL.
 */
public class MatchPredicate extends BinaryExpression {
    public MatchPredicate(ExpressionNode value, ExpressionNode pattern) {
        super(7, value, pattern);
    }

    protected void evaluate() throws dbexcpException {
        DataTypeBase value = getOperand(0).getValue();
        DataTypeBase p = getOperand(1).getValue();
        if (value.isNull() || p.isNull()) {
            setValue(truth(null));
            return;
        }
        // Trailing blanks are removed from the value but not from the pattern, so 'ab  ' LIKE 'ab'
        // is true while 'ab' LIKE 'ab ' is false.
        String s = value.toString().replaceAll(" +$", "");
        setValue(truth(Boolean.valueOf(matches(s, 0, p.toString(), 0))));
    }

    private static boolean matches(String s, int i, String p, int j) {
        if (j == p.length())
            return i == s.length();
        char c = p.charAt(j);
        if (c == '%') {
            // % tries every split, including the empty one: 'abc' LIKE 'a%c' tries positions 1 and
            // 2 for the rest and succeeds at 2.
            for (int k = i; k <= s.length(); k++)
                if (matches(s, k, p, j + 1))
                    return true;
            return false;
        }
        return i < s.length() && (c == '_' || c == s.charAt(i)) && matches(s, i + 1, p, j + 1);
    }
}
