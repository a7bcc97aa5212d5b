package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.tcheck.ValueSink;

import java.text.Collator;
import java.util.Locale;

/**
 * This class will affix the result node with the correct data types
 * based on the expression.
 *
 */
public class TypeAssigner implements ValueSink {
    /**
     * This function will affix the result node with the correct data types
     * based on the expression.
     * @param node the result node which is modified to have the correct
     *             data type.
     */
    public void accept(Object node) throws dbexcpException {
        // The node must be a ValueNode; a fresh value of its type code replaces any earlier value.
        ValueNode valNode = (ValueNode) node;
        int type = valNode.getTypeCode();
        DataTypeBase dt = com.taldevex.datatype.AbstractDataType.create(type);
        valNode.setValue(dt);

        switch (type) {
            // For these types the collator follows the locale of the column's table; a null locale
            // leaves the value's own collator.
            case 1:
            case 12:
            case 40: {
                Locale locale = valNode.getColumnRef().getTable().getDefinition().getLocale();
                if (locale != null) {
                    dt.setCollator(Collator.getInstance(locale));
                }
                break;
            }
        }

        // Type code, scale and length are set on the value already attached to the node.
        dt.setTypeCode(type);
        dt.setScale(valNode.getScale());
        dt.setLength(valNode.getLength());
    }
}
