package com.taldevex.exp;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.ClobValue;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.datatype.FixedChar;
import com.taldevex.lob.ClobBuffer;
import com.taldevex.tcheck.SinkProvider;
import com.taldevex.tcheck.ValueSink;

import java.math.BigDecimal;

/**
 * AssignExpr is an binary expression which assigns left to right expressions
 */
public class AssignExpr extends BinaryNode implements SinkProvider {
    /**
     * When true, the range, length and nullability checks below are skipped; extra fraction digits
     * are still cut off.
     */
    boolean lenient = false;

    /**
     * Construct a new object given left and right expressions
     *
     * @param left expression
     * @param right expression
     */
    public AssignExpr(ExpressionNode left, ExpressionNode right) {
        // Operand 0 is the value being assigned, operand 1 the target it must fit.
        setOperand(0, left);
        setOperand(1, right);
    }

    /**
     * Checks that the value of the left operand fits the right operand
     * and takes it as the value of this node.
     *
     */
    public void evaluate() throws dbexcpException {
        ExpressionNode left = getOperand(0);
        ExpressionNode right = getOperand(1);

        DecimalValue rnum = null;
        DecimalValue lnum = null;
        // A check runs only when both kinds match. A kind-2 pair is checked for length and then
        // falls through to the null and lob handling below, while a kind-1 pair returns early.
        if ((left.getValue().getKind() == 2) && (right.getValue().getKind() == 2)) {

            // check if left node can assign right node.
            if (((left.getValue().isNull() == false)) && (!((FixedChar) left.getValue()).assignFrom((FixedChar) right.getValue())) && !lenient) {
                throw new dbexcpException(dbexcpConstants.dbexcpDEStringRightTruncation, left.getValue().toString());
            }
        }
        // A null numeric value skips this block, so it reaches the nullability check below.
        if ((left.getValue().getKind() == 1) && (right.getValue().getKind() == 1)
                && left.getValue() != null && right.getValue() != null
                && (left.getValue().isNull() == false)) {
            // try to see if left node can assign right node.
            lnum = (DecimalValue) left.getValue();
            rnum = (DecimalValue) right.getValue();
            int type = rnum.getType();

            // Integer digits are the number of digits minus scale, e.g. 5 digits, scale 2 gives 3.
            int lhsp = lnum.getTotalDigits();
            int lhsd = lnum.getScale();
            int lhsi = lhsp - lhsd;

            int rhsp = rnum.getTotalDigits();
            int rhsd = rnum.getScale();
            int rhsi = rhsp - rhsd;

            // For an inexact target, the value's integer digits are compared with the whole target
            // precision instead.
            if (rnum.isExact()) {
                // Exception: a value like 0.5 carries one integer digit that is zero, so it may go
                // into a target with no integer digits.
                if (!((rhsi == 0) && (lhsi == 1) && (lnum.toInt() == 0))) {
                    // More integer digits than the target allows fails, e.g. 123.45 (3 digits)
                    // into precision 4, scale 2 (2 digits).
                    if (((lhsi > rhsi)) && !lenient) {
                        throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, lnum.toString());
                    } else {
                        // Equal digit counts can still exceed the range of the target's binary
                        // type, so types 9, 4 and 5 are bounded by long, int and short.
                        if (lhsi == rhsi) {
                            // check if the lhs gets too big for the rhs
                            switch (type) {
                                case 9: {
                                    String str = lnum.toPlainNumberString();

                                    BigDecimal bd = new BigDecimal(str);
                                    // Compared as BigDecimal so values near the long limits are
                                    // not rounded as a double would be.
                                    if (!((bd.compareTo(new BigDecimal(new Long(Long.MAX_VALUE).toString())) <= 0) && (bd.compareTo(new BigDecimal(new Long(Long.MIN_VALUE).toString())) >= 0)) && !lenient) {
                                        throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, str);
                                    }

                                    break;
                                }
                                case 4: {
                                    double dval = lnum.toDouble();

                                    if ((dval > Integer.MAX_VALUE) || (dval < Integer.MIN_VALUE)) {
                                        if (!lenient) {
                                            throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, lnum.toString());
                                        }
                                    }

                                    break;
                                }
                                case 5: {
                                    double dval = lnum.toDouble();

                                    if ((dval > Short.MAX_VALUE) || (dval < Short.MIN_VALUE)) {
                                        if (!lenient) {
                                            throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, lnum.toString());
                                        }
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }

                // Extra fraction digits are cut, not rounded: "12.345" into scale 2 gives "12.34",
                // and into scale 0 gives "12".
                if (lhsd > rhsd) {
                    String str = lnum.toPlainNumberString();
                    if (rhsd == 0) {
                        str = str.substring(0, str.indexOf('.'));
                    } else {
                        str = str.substring(0, str.indexOf('.') + rhsd + 1);
                    }
                    setValue(new DecimalValue(str));
                } else {
                    setValue(lnum);
                }
            } else {
                // not exact
                if (((lhsi > rhsp)) && !lenient) {
                    throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, lnum.toString());
                }

                // check if double gets too big for a float
                if (type == 7) {
                    // Type 7 targets are bounded by the float range in both signs.
                    double dval = lnum.toDouble();

                    if (((dval > Float.MAX_VALUE)
                            || (dval < (-Float.MAX_VALUE))) && !(lenient)) {
                        throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, lnum.toString());
                    }
                }

                // A null result from truncateDouble keeps the value unchanged.
                String nval = lnum.truncateDouble(rhsp);
                if (nval != null) {
                    lnum = new DecimalValue(nval);
                }
                setValue(lnum);
            }
            // Numeric pairs end here, so the checks below apply to other kinds and to null numeric
            // values.
            return;
        }

        // The right operand must be a ValueNode with a column reference. A null value into a
        // non-nullable column raises 25204.
        if (!(((ValueNode) right).getColumnRef().getDescriptor().isNullable()) && (left.getValue().isNull() == true) && !lenient) {
            Object[] args = {""};
            throw new dbexcpException(dbexcpConstants.dbexcpDENullValueNotAllowed, args);
        }

        // For kind 7 the content is copied through a ClobBuffer against the target's table. The
        // target's own value object is then updated and becomes this node's value.
        if ((left.getValue().isNull() == false)
                && (right.getValue().getKind() == 7)) {
            ClobBuffer clobBuf = new ClobBuffer();
            clobBuf.copy(((ValueNode) right).getColumnRef().getTable(), right.getValue(), left.getValue());
            ClobValue clob = (ClobValue) right.getValue();
            clob.setContent(clobBuf.getContent());
            setValue(clob);
        } else {
            setValue(left.getValue());
        }
    }

    public int getScale() {
        return ((ValueNode) getOperand(1)).getScale();
    }

    /**
     * Return the buffer of this node's value.
     *
     * @return the value's buffer
     */
    public PageBuffer getBuffer() {
        return getValue().getBuffer();
    }

    /**
     * Tells whether this node holds a value.
     *
     * @return true if the value is not void
     */
    public boolean hasValue() {
        return getValue().isVoid() == false;
    }

    /**
     * Return the left resolved node.
     *
     * @return left expression node representation
     */
    public ExpressionNode getLeft() {
        return getOperand(0);
    }

    /**
     * Return the right resolved node.
     *
     * @return right expression node representation
     */
    public ExpressionNode getRight() {
        return getOperand(1);
    }

    public ValueSink createChecker() {
        return new AssignChecker();
    }

    /**
     * Used during type checking to replace the assigned value with a cast node.
     */
    public void setLeft(ExpressionNode left) {
        setOperand(0, left);
    }

    public void setLenient(boolean value) {
        lenient = value;
    }

}
