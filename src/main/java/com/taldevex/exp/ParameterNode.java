package com.taldevex.exp;

import com.taldevex.api.BinarySlot;
import com.taldevex.api.CharSlot;
import com.taldevex.api.ValueSlot;
import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.FixedChar;
import com.taldevex.datatype.LobValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A parameter marker (?): its value is the one bound at its position when the statement runs,
 * as text or as a stream; the type check wraps it in a cast to the type it is expected to have.
 */
public class ParameterNode extends ValueExpression {
    private final int position;
    private ValueSlot[] slots;
    private int expectedType = 12;
    private int expectedPrecision;
    private int expectedScale;
    private int nullable = 1;

    public ParameterNode(int position) {
        this.position = position;
    }

    /** The description of this parameter (kept in the node itself). */
    public ParameterNode getParameter() {
        return this;
    }

    public void setExpectedType(int type, int precision, int scale) {
        expectedType = type;
        expectedPrecision = precision;
        expectedScale = scale;
    }

    public void setNullable(int nullable) {
        this.nullable = nullable;
    }

    /** The values the statement runs with. */
    public void bind(ValueSlot[] slots) {
        this.slots = slots;
    }

    /**
     * 25001 for a parameter left unbound; NULL is a null of the expected type, 25204 where the
     * parameter goes to a column that takes no NULL.
     */
    protected void evaluate() throws dbexcpException {
        ValueSlot slot = (slots == null || position >= slots.length) ? null : slots[position];
        if (slot == null)
            throw new dbexcpException(dbexcpConstants.dbexcpRTEBind, Integer.toString(position + 1));
        slot.bind();
        if (slot.getValue() == null && slot.getType() != 2 && slot.getType() != 5) {
            if (nullable == 0)
                throw new dbexcpException(dbexcpConstants.dbexcpDENullValueNotAllowed, Integer.toString(position + 1));
            DataTypeBase none = AbstractDataType.create(expectedType);
            none.setPrecision(expectedPrecision);
            none.setScale(expectedScale);
            none.setNull(true);
            setValue(none);
        } else if (slot.getType() == 2) {
            setValue(new LobValue(((BinarySlot) slot).getStream(), slot.getLength()));
        } else if (slot.getType() == 5) {
            setValue(new LobValue(((CharSlot) slot).getStream(), slot.getLength()));
        } else {
            setValue(new FixedChar(slot.getValue().toString()));
        }
    }
}
