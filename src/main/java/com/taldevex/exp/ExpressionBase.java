package com.taldevex.exp;

import com.taldevex.cast.CastFactory;
import com.taldevex.cast.CastNode;
import com.taldevex.cast.CastUtil;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.TypeDefinition;
import com.taldevex.tcheck.ValueSink;

/**
 * This class will do the type checking based on the expressions which are
 * provided to this class.
 *
 */
public abstract class ExpressionBase implements ValueSink {
    /**
     * The target type is read from typefrom's current value, so typefrom must already have one.
     */
    protected CastNode createNodeFromOperand(ExpressionNode val, int type, ExpressionNode typefrom) throws dbexcpException {
        return createNodeOfType(val, type, typefrom.getValue().getType());
    }

    protected CastNode createNodeOfType(ExpressionNode val, int type, int ttype) throws dbexcpException {
        // type picks the kind of cast, and ttype is the type cast to.
        CastNode castNode = CastFactory.create(type, ttype);
        TypeDefinition castDef = new TypeDefinition();
        castDef.setTypeCode(ttype);

        castNode.setDefinition(castDef);
        castNode.setInput(val);

        // An empty value of the target type is attached now, so later checks see the cast's result
        // type before it runs.
        castNode.setValue(com.taldevex.datatype.AbstractDataType.create(ttype));

        return castNode;
    }

    protected int compareOperands(ExpressionNode val1, ExpressionNode val2) throws dbexcpException {
        // Both nodes must be TypedNode, otherwise the casts throw ClassCastException.
        return CastUtil.resolveTypeCode((TypedNode) val1, (TypedNode) val2);
    }
}
