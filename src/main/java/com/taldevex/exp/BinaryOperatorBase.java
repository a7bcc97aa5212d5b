package com.taldevex.exp;

import com.taldevex.bexp.MultiOperandNode;
import com.taldevex.cast.DownCastNode;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnDescriptor;
import com.taldevex.datatype.DataTypeBase;

import java.text.Collator;

//
// This is the base class to perform the type checking for expressions which
// are considered as generalized binary arithmetic operations
//
public abstract class BinaryOperatorBase extends ExpressionBase implements dbexcpConstants {
    /**
     * This is a generalized method for type checking and assignment based
     * on the data type combination of the two input values. Two down-cast
     * nodes will be inserted if both input values are parameters.
     *
     * @param expression the expression undergoing type checking and assignment.
     */
    public void accept(Object expression)
            throws dbexcpException {
        // The expression is an operator node; its operands may be replaced by casts below.
        OperatorNode parent = (OperatorNode) expression;

        ExpressionNode val1 = parent.getOperand(0);
        ExpressionNode val2 = parent.getOperand(1);

        boolean needAdjustment = false;
        int bestType = -1;
        // Defaults used when no operand supplies a type: precision 64, or 38 for type 3, with
        // scale 0.
        int precision = 64;
        int scale = 0;
        int where = -1;

        int type = getTypeCode(parent);
        if (type == 3) {
            precision = 38;
        }

        ExpressionNode nonResult = null;
        ExpressionNode result = null;

        // A parameter skips the kind check and later takes its type from the other operand.
        if (val1 instanceof ParameterNode) {
            // we need to do something special
            // now we need to find the other item
            where = 0;
            needAdjustment = true;
            result = val1;
            nonResult = val2;
        } else {
            checkOperandType(val1);
        }

        if (val2 instanceof ParameterNode) {
            // now we need to change the kind of types we expect
            // from these guys
            if (needAdjustment) {
                ((ParameterNode) val1).getParameter().setExpectedType(type, precision, scale);
                ((ParameterNode) val2).getParameter().setExpectedType(type, precision, scale);
                where = -1;
                // With two parameters, both get the default type and are wrapped in casts to it.
                // where is reset so the single-parameter block is skipped.
                bestType = type;
                DownCastNode first = (DownCastNode) createNodeOfType(val1, 120, bestType);
                first.setGenerated(true);
                parent.setOperand(0, first);

                DownCastNode second = (DownCastNode) createNodeOfType(val2, 120, bestType);
                second.setGenerated(true);
                parent.setOperand(1, second);
            } else {
                where = 1;
                needAdjustment = true;
                result = val2;
                nonResult = val1;
            }
        } else {
            checkOperandType(val2);
        }

        // If only one of the two nodes is a parameter,
        // cast it to the type of the other node

        if (needAdjustment && where != -1) {
            // With one parameter, it takes the other operand's type, precision and scale; if that
            // operand has no value, the defaults stay.
            DataTypeBase resultType = nonResult.getValue();

            if (resultType != null) {
                type = resultType.getType();
                precision = resultType.getPrecision();
                scale = resultType.getScale();
            }

            bestType = type;

            ((ParameterNode) result).getParameter().setExpectedType(type, precision, scale);

            // replace these two types by the type the cast goes to
            if (bestType == 30) {
                // Types 30 and 40 are remapped only for the cast; the parameter's expected type,
                // set above, keeps the original code.
                bestType = 121;
            }

            else if (bestType == 40) {
                bestType = 12;
            }

            DownCastNode cast =
                    (DownCastNode) createNodeOfType(result, 120, bestType);

            cast.setGenerated(true);

            parent.setOperand(where, cast);

            if (parent instanceof AssignExpr) {
                // set the expected datatype appropriately
                ValueNode assign = (ValueNode) nonResult;
                // For an assignment, the parameter's nullability follows the column, and the left
                // operand is replaced by a cast to the unmapped type.
                ColumnDescriptor desc = assign.getColumnRef().getDescriptor();
                ((ParameterNode) result).getParameter().setNullable(desc.isNullable() ? 1 : 0);

                // update the column node to be a down-cast
                cast = (DownCastNode) createNodeOfType(result, 120, type);
                cast.setGenerated(true);

                ((AssignExpr) parent).setLeft(cast);
            }
        }

        if (!needAdjustment) {
            // Without parameters the type comes from operand 0, or from operand 1 if operand 0 has
            // no value.
            DataTypeBase argType = val1.getValue();

            if (argType == null) {
                argType = val2.getValue();
            }

            if (argType != null) {
                type = argType.getType();
                precision = argType.getPrecision();
                scale = argType.getScale();
            }

            bestType = type;
        }

        // cast the operand of kind 2 when the other operand is of kind 4
        ExpressionNode fixed = null;
        ExpressionNode datetime = null;
        int fixedLoc = -1;
        // A kind-2 operand facing a kind-4 operand is wrapped in a cast to the kind-4 type and
        // given its value; an assignment's target stays its column, so a datetime assigned to a
        // character column is refused (25205). val1 and val2 still name the operands as they were
        // before any parameter casts.
        DataTypeBase val1desc = val1.getValue();
        DataTypeBase val2desc = val2.getValue();
        if ((val1desc != null) && (val2desc != null)) {
            if ((val1desc.getKind() == 2) &&
                    (val2desc.getKind() == 4)) {
                fixed = val1;
                fixedLoc = 0;
                datetime = val2;
            } else if ((val2desc.getKind() == 2) &&
                    (val1desc.getKind() == 4)) {
                if (parent instanceof AssignExpr)
                    throw new dbexcpException(dbexcpDEErrorInAssignment, val2.toString());
                fixed = val2;
                fixedLoc = 1;
                datetime = val1;
            }

            if (fixed != null) {
                CastBuilder castHelper = new CastBuilder();
                castHelper.prepare(fixed, datetime.getValue().getType());
                TypedNode castnode = castHelper.getCastNode();
                castnode.setValue(datetime.getValue());
                parent.setOperand(fixedLoc, castnode);
            }
        }

        //
        // cast parameter nodes among the remaining operands
        //
        if (parent instanceof MultiOperandNode) {
            int numNodes = parent.getOperandCount();
            // Operands from index 2 on get the same treatment: parameters among them are cast to
            // bestType.
            for (int i = 2; i < numNodes; i++) {
                ExpressionNode node = parent.getOperand(i);
                if (node instanceof ParameterNode) {
                    DownCastNode casting =
                            (DownCastNode) createNodeOfType(node, 120, bestType);
                    casting.setGenerated(true);
                    parent.setOperand(i, casting);
                    ((ParameterNode) node).getParameter().setExpectedType(type, precision, scale);
                }
            }
        }

        //
        // Check to make sure we dont have collation conflict
        //
        // Collators conflict if both collation objects are not null
        // and they are not equal
        //
        ExpressionNode valNode1 = parent.getOperand(0);
        // Operands are read again because the casts above may have replaced them. Collators
        // conflict only when both are set and unequal, which raises 78005; a null value or
        // collator on either side skips the check.
        ExpressionNode valNode2 = parent.getOperand(1);
        boolean checkNode = true;

        DataTypeBase valType1 = valNode1.getValue();
        DataTypeBase valType2 = valNode2.getValue();

        if (valType1 == null || valType2 == null) {
            checkNode = false;
        }

        if (checkNode) {
            Collator collator1 = valType1.getCollator();
            Collator collator2 = valType2.getCollator();

            if ((collator1 != null) && (collator2 != null)) {
                if (!collator1.equals(collator2)) {
                    throw new dbexcpException(dbexcpMismatchedLocale,
                            new Object[]{valNode1.toString(), valNode2.toString()});
                }
            }
        }

        // now get values again, was changed during cast
        val1 = parent.getOperand(0);
        val2 = parent.getOperand(1);

        DataTypeBase val1Type = val1.getValue();
        DataTypeBase val2Type = val2.getValue();

        // The combined value's type code is replaced by the code resolved from both operands.
        DataTypeBase finalVal = combine(val1Type, val2Type);
        finalVal.setTypeCode(resolveTypeCode(val1, val2));

        parent.setValue(finalVal);
    }

    private void checkOperandType(ExpressionNode val)
            throws dbexcpException {
        int kind = getOperandKind();

        // Kind 0 accepts operands of any kind.
        if (kind == 0) {
            return;
        }

        if (kind != val.getValue().getKind()) {
            throw new dbexcpException(dbexcpInvalidOperandType);
        }
    }

    private int getTypeCode(OperatorNode val) {
        // Type 3 for float operators, 12 otherwise; accept widens the default precision to 38 for
        // type 3.
        if (val instanceof FloatOperatorNode) {
            return 3;
        } else {
            return 12;
        }
    }

    /**
     * Specialized method used to combine the value type
     * of a binary expression based on the 2 values from the operands
     *
     * @param val1 node from left operand.
     * @param val2 node from right operand.
     * @return the combined node based on both operands
     */
    protected abstract DataTypeBase combine(DataTypeBase val1, DataTypeBase val2)
            throws dbexcpException;

    /**
     * Return the kind of resolved args which are
     * acceptable to this node.
     */
    protected abstract int getOperandKind();
}
