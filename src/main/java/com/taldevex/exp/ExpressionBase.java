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
     * The target type is read from typeSource's current value, so typeSource must already have one.
     */
    protected CastNode createNodeFromOperand(ExpressionNode val, int kind, ExpressionNode typeSource) throws dbexcpException {
        return createNodeOfType(val, kind, typeSource.getValue().getType());
    }

    protected CastNode createNodeOfType(ExpressionNode val, int kind, int targetType) throws dbexcpException {
        // kind picks the kind of cast, and targetType is the type cast to.
        CastNode castNode = CastFactory.create(kind, targetType);
        TypeDefinition castDef = new TypeDefinition();
        castDef.setTypeCode(targetType);

        castNode.setDefinition(castDef);
        castNode.setInput(val);

        // An empty value of the target type is attached now, so later checks see the cast's result
        // type before it runs.
        castNode.setValue(com.taldevex.datatype.AbstractDataType.create(targetType));

        return castNode;
    }

    protected int resolveTypeCode(ExpressionNode val1, ExpressionNode val2) throws dbexcpException {
        // Both nodes must be TypedNode, otherwise the casts throw ClassCastException.
        return CastUtil.resolveTypeCode((TypedNode) val1, (TypedNode) val2);
    }
}
