package com.taldevex.def;

import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.datatype.FixedChar;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.tokenizer;

/**
 * A column of a stored table, at its place in the table.
 */
public class ColumnDef extends ColumnDefinition {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTypeId() {
        return getTypeCode();
    }

    /** The default as written (a string literal in quotes). */
    public parseToken getDefaultValue() {
        return new parseToken(tokenizer.IDENTIFIER, getDefaultText(), 0);
    }

    /**
     * The value of a literal default, of the column's type.
     * @throws dbexcpException 78003 if a numeric default is not a number
     */
    public DataTypeBase getDefaultDefinition() throws dbexcpException {
        String text = getDefaultText();
        DataTypeBase v;
        if (text.startsWith("'")) {
            v = new FixedChar(text.substring(1, text.length() - 1).replace("''", "'"));
        } else {
            v = new DecimalValue(text);
        }
        return v;
    }

    /** An empty value of the column's type. */
    public DataTypeBase createValue() throws dbexcpException {
        DataTypeBase v = AbstractDataType.create(getTypeCode());
        v.setScale(getScale());
        v.setLength(getPrecision());
        return v;
    }
}
