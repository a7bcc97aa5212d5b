package com.taldevex.cast;

import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.BlobValue;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.datatype.FixedChar;
import com.taldevex.datatype.LobValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.TypedNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Type rules and conversions of the casts.
 */
public class CastUtil {
    /** Numeric types, the type that wins a combination first. */
    private static final int[] NUMERIC_ORDER = {8, 6, 7, 3, 2, 9, 4, 5};

    /**
     * The type code of a value combined of the values of a and b: the wider of two numeric
     * types, otherwise a's type (b's when a has none).
     */
    public static int resolveTypeCode(TypedNode a, TypedNode b) {
        int ta = (a.getValue() == null) ? 0 : a.getValue().getType();
        int tb = (b.getValue() == null) ? 0 : b.getValue().getType();
        int ra = rank(ta), rb = rank(tb);
        if (ra >= 0 && rb >= 0)
            return NUMERIC_ORDER[Math.min(ra, rb)];
        return (ta != 0) ? ta : tb;
    }

    private static int rank(int type) {
        for (int i = 0; i < NUMERIC_ORDER.length; i++)
            if (NUMERIC_ORDER[i] == type)
                return i;
        return -1;
    }

    /**
     * The value v as a value of the type: numbers from text (78003 if it is not a number), text
     * from any value, dates and times from text (25206 if invalid), large values from streams or
     * text.
     */
    public static DataTypeBase convert(DataTypeBase v, int type) throws dbexcpException {
        DataTypeBase out;
        if (v == null || v.isNull()) {
            out = AbstractDataType.create(type == 121 ? 30 : type);
            out.setNull(true);
            return out;
        }
        switch (type) {
        case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            if (v instanceof DecimalValue)
                return v;
            out = new DecimalValue(text(v).trim());
            break;
        case 1: case 12:
            if (v instanceof FixedChar)
                return v;
            out = new FixedChar(text(v));
            break;
        case 91: case 92: case 93:
            if (v instanceof DateTimeValue)
                return v;
            FixedChar c = new FixedChar(text(v));
            out = (type == 91) ? c.getDate() : (type == 92) ? c.getTime() : c.getTimestamp();
            break;
        case 30: case 40: case 121:
            if (v instanceof LobValue)
                return v;
            byte[] b = text(v).getBytes(StandardCharsets.UTF_8);
            out = new BlobValue(new java.io.ByteArrayInputStream(b), b.length);
            break;
        default:
            return v;
        }
        out.setTypeCode(type == 121 ? 30 : type);
        return out;
    }

    /** The text of a value; a large value's content read as UTF-8. */
    private static String text(DataTypeBase v) throws dbexcpException {
        if (v instanceof LobValue) {
            try {
                return new String(v.getStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
            }
        }
        return v.toString();
    }
}
