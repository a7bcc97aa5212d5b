package com.taldevex.select;

import com.taldevex.api.ColumnInfo;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.Command;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.ValueExpression;
import com.taldevex.qexp.TargetList;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;

import java.sql.ResultSetMetaData;

/**
 * A query whose rows a subclass makes itself, at row positions (0 first) over the tables of its
 * target list: fetchRow gives the next row at a position, null when it has no more. The result
 * a connection reads is every row of each position in turn, read when it is first asked for.
 */
public abstract class SelectCommand extends Command implements ResultColumns {
    private final TargetList targetList = new TargetList();
    private int rowCount;
    private collxnVector result;
    private transxnBase transaction;

    public SelectCommand() throws dbexcpException {
    }

    /** The next row at position rowPos (its values, ValueExpression), null when none is left. */
    public abstract collxnIEnumerator fetchRow(int rowPos, int incr) throws dbexcpException;

    public TargetList getTargetList() {
        return targetList;
    }

    /** The row positions there are, at least. */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /** A scan of the targets begins: the result is read anew. */
    public void beginScan() {
        result = null;
    }

    /** A replay of the log begins: the result is read anew. */
    public void beginReplay() {
        result = null;
    }

    /** The transaction of the session when the statement first asked for it: the one it ran in. */
    public transxnBase getTransaction() {
        if (transaction == null)
            transaction = sessionManager.getCurrentSession().getTransaction();
        return transaction;
    }

    /** The values bound to the statement's parameters: it has none. */
    public collxnVector getParameters() {
        return new collxnVector();
    }

    /** True once the rows have been read. */
    public boolean isFinished() throws dbexcpException {
        return result != null;
    }

    public int getUpdateCount() {
        return -1;
    }

    /** The rows, each an array of values, read at their positions the first time. */
    public collxnVector getRows() throws dbexcpException {
        if (result == null) {
            collxnVector rows = new collxnVector();
            int positions = rowCount;
            for (collxnIEnumerator t = targetList.getTargetRows(); t.hasMoreElements(); t.nextElement())
                positions++;
            for (int pos = 0; pos <= positions;) {
                collxnIEnumerator e = fetchRow(pos, 1);
                if (e == null) {
                    pos++;
                    continue;
                }
                collxnVector v = new collxnVector();
                while (e.hasMoreElements())
                    v.addElement(((ValueExpression) e.nextElement()).getValue());
                DataTypeBase[] row = new DataTypeBase[v.size()];
                for (int i = 0; i < row.length; i++)
                    row[i] = (DataTypeBase) v.elementAt(i);
                rows.addElement(row);
            }
            result = rows;
        }
        return result;
    }

    /** The values of the first row; none without rows. */
    public int getColumnCount() throws dbexcpException {
        return (getRows().size() == 0) ? 0 : ((DataTypeBase[]) getRows().elementAt(0)).length;
    }

    /** Column pos of the first row, described by its value. */
    public ColumnInfo getColumn(int pos) throws dbexcpException {
        DataTypeBase v = ((DataTypeBase[]) getRows().elementAt(0))[pos];
        ColumnInfo info = new ColumnInfo();
        info.setColumnType(v.getType());
        info.setColumnIndex(pos + 1);
        info.setColumnName("COLUMN" + (pos + 1));
        info.setColumnLabel("COLUMN" + (pos + 1));
        info.setPrecision(v.getPrecision());
        info.setScale(v.getScale());
        info.setNullable(ResultSetMetaData.columnNullableUnknown);
        return info;
    }
}
