package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.ref.TableReference;

/**
 * The expressions a query gives, one per column of its result.
 */
public class QueryExpression {
    private final collxnVector selectList = new collxnVector();
    private final collxnVector tableRefs = new collxnVector();

    public void addTable(TableReference table) {
        tableRefs.addElement(table);
    }

    /** The tables the query reads (TableReference), by table id. */
    public collxnVector getTableRefs() {
        return tableRefs;
    }

    public void addColumn(ExpressionNode e) {
        selectList.addElement(e);
    }

    public collxnIEnumerator getSelectList() {
        return selectList.elements();
    }

    public int getColumnCount() {
        return selectList.size();
    }

    public ExpressionNode getColumn(int i) {
        return (ExpressionNode) selectList.elementAt(i);
    }
}
