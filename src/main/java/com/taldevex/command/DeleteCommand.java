/*
 * Deletes the rows of one table that meet the condition in two passes: the first makes each row
 * read the current row and collects the record of each match, the second deletes the collected
 * records, and their count becomes the update count.
 */
package com.taldevex.command;

import com.taldevex.btree.Record;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

/**
 * DELETE FROM t [WHERE condition].
 */
public class DeleteCommand extends DmlCommand {
    public DeleteCommand(TableReference table) {
        super(3, table);
    }

    public void execute() throws dbexcpException {
        collxnVector rows = getTable().readRows();
        collxnVector gone = new collxnVector();
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.elementAt(i);
            // Each row is a pair: index 0 holds its Record, index 1 its column values, which the
            // condition reads.
            getTable().setCurrentRow((DataTypeBase[]) r[1]);
            if (matches())
                gone.addElement(r[0]);
        }
        for (int i = 0; i < gone.size(); i++)
            getTable().deleteRow((Record) gone.elementAt(i));
        updateCount = gone.size();
    }
}
