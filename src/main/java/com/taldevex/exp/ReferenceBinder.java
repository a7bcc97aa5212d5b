package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.ValueSink;

/**
 * This class binds a reference node to the value of its source node.
 *
 */
public class ReferenceBinder implements ValueSink {

    /**
     * Obtains pointer to underlying value.
     *
     * @param node unresolved reference node
     */
    public void accept(Object node) throws dbexcpException {
        // Objects other than ReferenceNode are ignored.
        if (node instanceof ReferenceNode) {
            ReferenceNode ref = (ReferenceNode) node;

            // The value comes from column 0 of the reference's target.
            TypedNode src = (TypedNode) ref.getTarget().getColumn(0);

            ref.setValue(src.getValue());
            // For a RowNode source the length is taken from its buffer.
            if (src instanceof RowNode) {
                ref.setLength(src.getValue().getBuffer().getLength());
            }
        }
    }
}
