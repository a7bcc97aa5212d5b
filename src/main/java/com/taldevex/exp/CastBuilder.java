package com.taldevex.exp;

import com.taldevex.cast.CastFactory;
import com.taldevex.cast.CastNode;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.TypeDefinition;

/**
 * Builds the cast of a node to a type.
 */
public class CastBuilder {
    private CastNode castNode;

    public CastBuilder() {
    }

    public void prepare(ExpressionNode node, int type) throws dbexcpException {
        castNode = CastFactory.create(120, type);
        TypeDefinition def = new TypeDefinition();
        def.setTypeCode(type);
        castNode.setDefinition(def);
        castNode.setInput(node);
    }

    public TypedNode getCastNode() {
        return castNode;
    }
}
