package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.def.ColumnScope;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.optdirect.PlanHints;
import com.taldevex.ref.ColumnRef;
import com.taldevex.ref.TableReference;

/**
 * The expressions a query gives, one per column of its result.
 */
public class QueryExpression {
    private final collxnVector selectList = new collxnVector();
    private final collxnVector tableRefs = new collxnVector();
    private collxnVector selectColumns;
    private ColumnScope scope;
    private PlanHints hints;
    private boolean ordinalFixup;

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

    /**
     * The columns of the result (ColumnRef), one per expression: a table's column, or a derived
     * column for any other expression. The same objects each time.
     */
    public collxnVector getSelectColumns() {
        if (selectColumns == null) {
            selectColumns = new collxnVector();
            for (int i = 0; i < selectList.size(); i++) {
                ExpressionNode e = getColumn(i);
                selectColumns.addElement((e instanceof ColumnExpression) ? ((ColumnExpression) e).getColumnRef()
                    : new ColumnRef("EXPRESSION" + (i + 1)));
            }
        }
        return selectColumns;
    }

    /** The columns plan directives may name; a query of its own has no enclosing scope. */
    public ColumnScope getColumnScope() {
        if (scope == null)
            scope = new ColumnScope(getSelectColumns(), null);
        return scope;
    }

    public TableList getTableList() {
        return new TableList(tableRefs);
    }

    /** The nodes of the result's expressions (QueryNode), each expression's nodes depth first. */
    public collxnIEnumerator getNodes() {
        collxnVector nodes = new collxnVector();
        for (int i = 0; i < selectList.size(); i++)
            addNodes(getColumn(i), nodes);
        return nodes.elements();
    }

    private static void addNodes(ExpressionNode e, collxnVector nodes) {
        nodes.addElement(new QueryNode(e));
        for (int i = 0; i < e.getOperandCount(); i++)
            if (e.getOperand(i) != null)
                addNodes(e.getOperand(i), nodes);
    }

    /** Set by an ordinal directive without columns: the result's order is fixed up. */
    public void setOrdinalFixup(boolean fixup) {
        ordinalFixup = fixup;
    }

    public boolean isOrdinalFixup() {
        return ordinalFixup;
    }

    /** The plan directives written in the query (null: none). */
    public void setPlanHints(PlanHints hints) {
        this.hints = hints;
    }

    public PlanHints getPlanHints() {
        return hints;
    }
}
