/*
 * Turns DEFAULT and NULL sources in DML commands into concrete expressions for their target
 * columns. execute picks a source list (the first VALUES row for command id 2, otherwise the
 * select list), and buildRows pairs it with the command's column list into AssignExpr objects
 * stored on the command. resolveDefault maps a column's default string to a function, identity,
 * default or typed-null expression. A final pass over the context's row set resolves any DEFAULT
 * or NULL source still present, except for command id 27. Command id 3 skips the pairing and runs
 * only that pass.
 */
package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.DmlCommand;
import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnDef;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.AbstractDataType;
import com.taldevex.exp.IdentityExpression;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.ValueExpression;
import com.taldevex.exp.Expression;
import com.taldevex.exp.NullExpression;
import com.taldevex.exp.DefaultExpression;
import com.taldevex.exp.AssignExpr;
import com.taldevex.exp.CurrentDateFunction;
import com.taldevex.exp.CurrentTimeFunction;
import com.taldevex.exp.CurrentTimestampFunction;
import com.taldevex.insert.InsertCommand;
import com.taldevex.qexp.QueryExpression;
import com.taldevex.qexp.ValuesExpression;
import com.taldevex.ref.TableReference;
import com.taldevex.ri.RowSet;
import com.taldevex.session.sessionManager;

public class DefaultValueApplier extends CommandHandlerBase {
    public DefaultValueApplier() {
    }

    /**
     * For command id 3 the pairing step is skipped and only the row set's DEFAULT and NULL entries
     * are resolved.
     */
    public void execute(DdlContext ctx) throws dbexcpException {
        if (ctx.getCommand().getCommandId() == 3) {
            applyDefaults(ctx.getRowSet());
            return;
        }

        DmlCommand dmlCmd = (DmlCommand) ctx.getCommand();
        QueryExpression exp = dmlCmd.getQueryExpression();
        collxnIEnumerator sourceFields;
        // Only the first VALUES row is paired here; with two rows, this call does not read the
        // second row's sources.
        if ((dmlCmd.getCommandId() == 2) && (exp instanceof ValuesExpression)) {
            sourceFields = ((collxnVector) ((ValuesExpression) exp).getRows().elementAt(0))
                .elements();
        } else {
            sourceFields = exp.getSelectList();
        }

        // Passing null for rowAssignments makes buildRows store its new list as the command's
        // assignments.
        buildRows(1, dmlCmd, dmlCmd.getColumnList().elements(),
            sourceFields, null);

        if (dmlCmd.getCommandId() != 27) {
            applyDefaults(ctx.getRowSet());
        }
    }

    /**
     * Pairs targets and sources in order and stops at the shorter list. When rowAssignments is given,
     * assignments are appended to it and the command's own assignments are left untouched.
     */
    public void buildRows(int rowIdx, DmlCommand cmd, collxnIEnumerator targets,
        collxnIEnumerator sources, collxnVector rowAssignments)
        throws dbexcpException {
        collxnVector assignments;

        if (rowAssignments == null) {
            assignments = new collxnVector();
        } else {
            assignments = rowAssignments;
        }
	
        ColumnDef col = null;
        // Pairs in order, so the n-th target column gets the n-th source; a surplus on either side
        // is handled after the loop.
        while (sources.hasMoreElements() && targets.hasMoreElements()) {
            ColumnExpression target = (ColumnExpression) targets
                .nextElement();
            Expression source = (Expression) sources.nextElement();

            col = target.getColumnRef().getColumnDef();

            if (source instanceof DefaultExpression) {
                source = resolveDefault(source, col, cmd.getTable());
                // For command id 2, an explicit DEFAULT on an identity column tells the command
                // that no identity value was supplied.
                if (col.isIdentity() && (cmd.getCommandId() == 2)) {
                    ((InsertCommand) cmd).setIdentitySupplied(false);
                }
            } else if (source instanceof NullExpression) {
                // Because the source is a NullExpression, resolveDefault returns a typed null for
                // the column whatever its default is.
                source = resolveDefault(source, col, cmd.getTable());
            }

            // only the internal administrator may update an identity column
            if (col.isIdentity() && (cmd.getCommandId() == 4)) {
                sessionManager ses = sessionManager.getSessionManager();
                if (!ses.getCurrentSession().getUserName().equals("INTERNAL_SYSTEM_ADMINISTRATOR")) {
                    Object args[] = new Object[1];
                    args[0] = col.getName();
                    throw new dbexcpException(dbexcpConstants.dbexcpIdentityColumnNoUpdate, args);
                }
                source = resolveDefault(null, col, cmd.getTable());
                cmd.getUpdateList()
                    .removeAllElements();
            }

            AssignExpr assignExpr = new AssignExpr(source, target);
            if (target.isLenient()) {
                assignExpr.setLenient(true);
            }

            assignments.addElement(assignExpr);
        }

        // Leftover sources, and leftover targets on commands other than id 2, get no assignment.
        if (!sources.hasMoreElements() && !targets.hasMoreElements()) {
            // all spoke for, done
        } else if (!sources.hasMoreElements() && targets.hasMoreElements() &&
            (cmd.getCommandId() == 2)) {
            // populate the remaining columns for this row with their defaults
            while (targets.hasMoreElements()) {
                ColumnExpression target = (ColumnExpression) targets
                    .nextElement();

                Expression source = null;

                // Example: with command id 2, columns A, B, C, D and two values, the loop pairs A
                // and B, then C and D each get resolveDefault with no source expression.
                source = resolveDefault(source, target.getColumnRef().getColumnDef(), cmd.getTable());
                assignments
                    .addElement(new AssignExpr(source, target));
            }
        }

        // A caller-supplied list is only appended to; the command's assignments are replaced only
        // when this method built its own list.
        if (rowAssignments == null) {
            cmd.setAssignments(assignments);
        }
    }

    /**
     * Maps CURRENT_DATE, CURRENT_TIME and CURRENT_TIMESTAMP to their functions, any string
     * starting with IDENTITY to an IdentityExpression for the table and column type, and anything
     * else to the column's default definition.
     */
    public static Expression resolveDefault(Expression exp, ColumnDef col,
        TableReference table) throws dbexcpException {
        ValueExpression defaultExp = null;
        String defVal = col.getDefaultValue().getStringValue();
        try {
            // A default of NULL, or a NullExpression source, yields a typed null instead.
            if (!defVal.equals("NULL") &&
                !(exp != null && exp instanceof NullExpression)) {
                if (defVal.equals("CURRENT_DATE")) {
                    defaultExp = new CurrentDateFunction();

                } else if (defVal.equals("CURRENT_TIME")) {
                    defaultExp = new CurrentTimeFunction();
                } else if (defVal.equals("CURRENT_TIMESTAMP")) {
                    defaultExp = new CurrentTimestampFunction();
                } else if (defVal.startsWith("IDENTITY")) {
                    defaultExp = new IdentityExpression(table,
                        col.getTypeId());
                } else {
                    defaultExp = new DefaultExpression(col.getDefaultDefinition());
                }
            } else {
                defaultExp = new NullExpression(createDefaultValue(col));
            }
        } catch (Exception ex) {}

        // An exception from any step above is dropped and leaves defaultExp null, so the column
        // then gets a typed null.
        if (defaultExp == null) {
            defaultExp = new NullExpression(createDefaultValue(col));
        }
        return defaultExp;
    }

    /**
     * Nullable columns always default to a typed null; others go through resolveDefault with no
     * source and no table.
     */
    public static Expression defaultExpression(ColumnDef col)
        throws dbexcpException {
        if (col.isNullable()) {
            return new NullExpression(createDefaultValue(col));
        } else {
            return resolveDefault(null, col, null);
        }
    }

    /**
     * Builds a value of the column's type with precision and scale zero and the null flag set,
     * which carries the type inside a NullExpression.
     */
    private static DataTypeBase createDefaultValue(ColumnDef colDef)
        throws dbexcpException {
        DataTypeBase dtResult = AbstractDataType
            .createInstance(colDef.getTypeId());
        dtResult.initialize();
        dtResult.setPrecision(0);
        dtResult.setScale(0);
        dtResult.setNull(true);

        return dtResult;
    }

    private void applyDefaults(RowSet tableRows) throws dbexcpException {
        if (tableRows == null) {
            // no rows to set default values on
            return;
        }

        collxnVector rows = tableRows.getRows();
        collxnIEnumerator columnsIter;
        collxnIEnumerator rowsIter;

        if (rows == null) {
            return;
        }

        rowsIter = rows.elements();

        while (rowsIter.hasMoreElements()) {
            // Each row is a vector of AssignExpr whose left side is the source and right side the
            // target column, the same order buildRows passes to the constructor.
            columnsIter = ((collxnVector) rowsIter.nextElement()).
                elements();

            while (columnsIter.hasMoreElements()) {
                AssignExpr assignExpr = (AssignExpr) columnsIter
                    .nextElement();
                //every assignExpr is a Left Right pair

                Expression left = (Expression) assignExpr.getLeft();
                ColumnExpression right = (ColumnExpression) assignExpr
                    .getRight();

                // Only DEFAULT and NULL sources are replaced; every other source is kept as is.
                if (!(left instanceof DefaultExpression) && !(left instanceof NullExpression)) {
                    continue;
                }

                ColumnDef col = right.getColumnRef().getColumnDef();

                // No table is passed, so an IDENTITY default here yields an IdentityExpression
                // with a null table.
                assignExpr.setLeft(resolveDefault(left, col,
                    null));
            }
        }
    }
} // end class DefaultValueApplier
