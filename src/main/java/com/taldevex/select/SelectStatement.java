package com.taldevex.select;

import com.taldevex.api.ColumnInfo;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.DmlCommand;
import com.taldevex.compile.DdlContext;
import com.taldevex.datatype.AbstractDataType;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.optmzr.PlanContext;
import com.taldevex.ref.TableReference;
import com.taldevex.set.SearchSet;

import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 * SELECT list FROM tables [WHERE condition]: the result's columns are described after the type
 * check; running it plans the query (PlanContext) and gives its rows, each the values of the
 * select list for a row of the plan's operators that meets the condition.
 */
public class SelectStatement extends DmlCommand implements ResultColumns {
    private final collxnVector columns = new collxnVector();
    private collxnVector rows = new collxnVector();

    public SelectStatement(TableReference table) {
        super(1, table);
    }

    public int getUpdateCount() {
        return -1;
    }

    /** The plan directives written in the query are resolved against its columns. */
    public void prepare(DdlContext ctx) throws dbexcpException {
        if (getQueryExpression().getPlanHints() != null)
            getQueryExpression().getPlanHints().resolveBindings(ctx);
    }

    public void checkExpressions() throws dbexcpException {
        super.checkExpressions();
        for (int i = 0; i < getQueryExpression().getTableRefs().size(); i++) {
            ExpressionNode on = ((TableReference) getQueryExpression().getTableRefs().elementAt(i)).getJoinCondition();
            if (on != null)
                on.check();
        }
        for (int i = 0; i < getQueryExpression().getColumnCount(); i++) {
            ExpressionNode e = getQueryExpression().getColumn(i);
            e.check();
            DataTypeBase v = e.getValue();
            ColumnInfo info = new ColumnInfo();
            int type = (v == null) ? Types.VARCHAR : v.getType();
            info.setColumnType(type);
            info.setColumnIndex(i + 1);
            String name = (e instanceof ColumnExpression) ? e.toString() : "EXPRESSION" + (i + 1);
            info.setColumnName(name);
            info.setColumnLabel(name);
            info.setTableName(getTable().getName());
            if (e instanceof ColumnExpression) {
                ColumnExpression c = (ColumnExpression) e;
                info.setTableName(c.getColumnRef().getTable().getName());
                info.setPrecision(c.getLength());
                info.setScale(c.getScale());
                info.setNullable(c.getColumnRef().getDescriptor().isNullable() ? ResultSetMetaData.columnNullable
                    : ResultSetMetaData.columnNoNulls);
            } else {
                // a computed number has the digits and scale its type check gave it
                if (v instanceof AbstractDataType) {
                    info.setPrecision(((AbstractDataType) v).getTotalDigits());
                    info.setScale(v.getScale());
                }
                info.setNullable(ResultSetMetaData.columnNullableUnknown);
            }
            columns.addElement(info);
        }
    }

    public int getColumnCount() {
        return columns.size();
    }

    public ColumnInfo getColumn(int i) {
        return (ColumnInfo) columns.elementAt(i);
    }

    /** The rows of the last run, each an array of values. */
    public collxnVector getRows() {
        return rows;
    }

    public void execute() throws dbexcpException {
        rows = new collxnVector();
        SearchSet scan = PlanContext.plan(getQueryExpression(), getWhere());
        scan.open();
        while (scan.next()) {
            // a row of NULLs of an outer join's inner side is checked here
            if (!matches())
                continue;
            DataTypeBase[] row = new DataTypeBase[getQueryExpression().getColumnCount()];
            for (int k = 0; k < row.length; k++) {
                ExpressionNode e = getQueryExpression().getColumn(k);
                e.execute();
                row[k] = e.getValue();
            }
            rows.addElement(row);
        }
        scan.close();
    }
}
