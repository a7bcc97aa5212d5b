package com.taldevex.api;

import java.math.BigDecimal;

/**
 * A parameter bound to a value (a string, number, date or time), read by the engine as text.
 */
public class ObjectSlot extends ValueSlot {
    public ObjectSlot(int position, Object value) {
        super(position, (value instanceof BigDecimal) ? ((BigDecimal) value).scale() : 0, value);
    }

    public int getType() {
        return KIND_OBJECT;
    }

    /** Turns the value into the text the engine reads (numbers without exponent). */
    public void bind() {
        Object v = getValue();
        if (v instanceof BigDecimal)
            setValue(((BigDecimal) v).toPlainString());
        else if (v != null)
            setValue(v.toString());
    }
}
