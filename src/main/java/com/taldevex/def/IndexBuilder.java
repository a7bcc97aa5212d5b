package com.taldevex.def;

import com.taldevex.btree.BTreeIndex;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * Fills an index with the keys of the rows its table has.
 */
public class IndexBuilder {
    public IndexBuilder() {
    }

    /** Adds the key of each row of the table to the index at the definition's root page. */
    public void build(TableReference table, IndexDefinition def) throws dbexcpException {
        collxnVector rows = table.readRows();
        for (int i = 0; i < rows.size(); i++)
            BTreeIndex.insertKey(def.getRootPage(), def.getKey((DataTypeBase[]) ((Object[]) rows.elementAt(i))[1]));
    }
}
