package com.taldevex.set;

import com.taldevex.btree.Record;
import com.taldevex.cast.CastUtil;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.IndexDefinition;
import com.taldevex.exp.ExpressionNode;

/**
 * Builds a search key of an index from expressions, one per key column in key order: each
 * value is computed now and stored as the column stores it, so keys compare as the tree does.
 */
public class KeyBuilder {
    private KeyBuilder() {
    }

    /**
     * Adds to key the values of the first count expressions (-1: all). A NULL value ends the
     * key there when the key is unique (no row has it), and is kept as a NULL field otherwise.
     */
    public static void buildKey(collxnVector exprs, int count, Record key, IndexDefinition index,
            boolean testUnique) throws dbexcpException {
        int n = (count < 0) ? exprs.size() : Math.min(count, exprs.size());
        for (int pos = 0; pos < n; pos++) {
            ExpressionNode e = (ExpressionNode) exprs.elementAt(pos);
            e.execute();
            DataTypeBase v = e.getValue();
            if (v == null || v.isNull()) {
                if (testUnique)
                    return;
                key.addField(null);
                continue;
            }
            int type = index.getTable().getColumn(index.getColumnId(pos)).getTypeCode();
            key.addField(CastUtil.convert(v, type).getBuffer());
        }
    }
}
