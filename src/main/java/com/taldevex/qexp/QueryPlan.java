package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.optmzr.PlanContext;
import com.taldevex.set.SearchSet;

/**
 * A query ready to run: its select list and condition, planned by the optimizer when its rows
 * are asked for, and the nodes that take each row on (its outputs).
 */
public class QueryPlan {
    private final QueryExpression query;
    private final ExpressionNode where;
    private final collxnVector outputs = new collxnVector();

    public QueryPlan(QueryExpression query, ExpressionNode where) {
        this.query = query;
        this.where = where;
    }

    public void addOutput(ExpressionNode node) {
        outputs.addElement(node);
    }

    public ExpressionNode getOutput(int i) {
        return (ExpressionNode) outputs.elementAt(i);
    }

    /** The values of the select list (at the current row once it runs). */
    public Object[] getValues() {
        Object[] values = new Object[query.getColumnCount()];
        for (int i = 0; i < values.length; i++)
            values[i] = query.getColumn(i).getValue();
        return values;
    }

    /**
     * Plans the query and gives its rows: each step puts the query's tables at the next row that
     * meets the condition; the element is the select list's values there.
     */
    public collxnIEnumerator elements() throws dbexcpException {
        final SearchSet scan = PlanContext.plan(query, where);
        scan.open();
        return new collxnIEnumerator() {
            private boolean fetched;
            private boolean more;

            public boolean hasMoreElements() throws dbexcpException {
                if (!fetched) {
                    more = scan.next();
                    fetched = true;
                }
                return more;
            }

            public Object nextElement() throws dbexcpException {
                hasMoreElements();
                fetched = false;
                for (int i = 0; i < query.getColumnCount(); i++)
                    query.getColumn(i).execute();
                return getValues();
            }

            public void releaseResources() {
                scan.close();
            }
        };
    }
}
