/*
 * Records a new routine in the catalog. execute first rejects a name already used in the schema
 * under the same qualifier, then, when a security manager is installed, checks permission for the
 * schema named in the specification. It then fills a routine catalog row from the params and
 * inserts it, and adds one column catalog row for each index, constraint and column spec. Params,
 * dependencies and result id are set through the accessors and must be in place before execute
 * runs; both already-exists errors list the current session's connection names.
 */
package com.taldevex.croutine;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.Command;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnSpec;
import com.taldevex.def.CommandParams;
import com.taldevex.def.ObjectRef;
import com.taldevex.session.sessionManager;
import com.taldevex.sp.spPermission;
import com.taldevex.syscat.CatalogIds;
import com.taldevex.syscat.CatalogTimestamp;
import com.taldevex.syscat.ColumnCatalogRow;
import com.taldevex.syscat.RoutineCatalogRow;

import java.security.AccessControlException;

public class CreateRoutineCommand extends Command
{

    /** {@link CommandParams} **/
    private CommandParams params;


    /**
     * The ObjectRefs given to addDependency; getDependencyNames lists them and execute passes
     * their walk to validateDependencies.
     */
    private collxnVector dependencies;


    /**
     * Written to the catalog row's result id; it stays -1 unless setResultId is called before
     * execute.
     */
    private int resultId;

    /**
     * construct class.
     */
    public CreateRoutineCommand()
        throws dbexcpException
    {
        params = new CommandParams();
        dependencies = new collxnVector();
        resultId = -1;
    }

    /**
     * Execute method defined by Command class.
     */
    public void execute()
        throws dbexcpException
    {
        // The schema id is looked up once and serves both the name check and the new catalog row.
        int schemaId = CatalogIds.getId(
            params.getSchemaName().getStringValue());

        String tableName = params.getTableName().getStringValue();

        // A clash is a routine row with this schema id and name whose qualifier matches ignoring
        // case.
        if(isNameInUse(schemaId, tableName, params.getTableQualifier().getStringValue())) {
            collxnIEnumerator eList =
                this.currentSessionManager().getCurrentSession().
                    getConnectionNames().elements();

            String sList = new String();

            while (eList.hasMoreElements()) {

                String connName = (String)eList.nextElement();

                // Each name is followed by "; ", so connections A and B give "A; B; " with a
                // trailing separator.
                sList = sList + connName + "; ";
            }

            Object args[] = { tableName, sList };

            // The error's two arguments are the unqualified routine name and the connection list.
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineAlreadyExists, args);

        }

        // Only AccessControlException becomes the security error, with the routine name and the
        // denial's text; other failures of the check propagate as they are.
        try
        {
            checkSchemaPermission();
        }

        catch (AccessControlException ace) {
            String[] args = { tableName, ace.toString() };
            throw new dbexcpException(dbexcpConstants.dbexcpSpSecurity, args);
        }

        // Create the table catalog row
        RoutineCatalogRow tableCatalogRow = new RoutineCatalogRow();

        tableCatalogRow.setSchemaId(schemaId);

        tableCatalogRow.setTableName(tableName);

        tableCatalogRow.setCatalogStamp(CatalogTimestamp.nextValue());

        tableCatalogRow.setPageSize(params.getPageSize());

        tableCatalogRow.setColumnCount(params.getColumnCount());

        tableCatalogRow.setSpaceId(CatalogIds.getId(params.getSpaceName().getStringValue()));

        tableCatalogRow.setTableQualifier(params.getTableQualifier().getStringValue());

        // A temporary routine gets storage mode 0 and any other mode 1, while the logged flag
        // below is 1 when logged and 0 otherwise.
        tableCatalogRow.setStorageMode(params.isTemporary()
            ? (byte)0
            : (byte)1);

        tableCatalogRow.setRowLength(params.getRowLength());

        tableCatalogRow.setSpecification(params.getSpecification().getStringValue());

        tableCatalogRow.setInitialSize(params.getInitialSize());

        tableCatalogRow.setResultId(getResultId());

        tableCatalogRow.setTimestamp(new DateTimeValue().currentTimestamp());

        tableCatalogRow.setLoggedFlag(params.isLogged()
            ? (byte)1
            : (byte)0);

        // A false result from insert is reported as the same already-exists error, this time
        // naming the routine as schema.name, such as S.P.
        if (!tableCatalogRow.insert()) {
            collxnIEnumerator eList =
                this.currentSessionManager().getCurrentSession().
                    getConnectionNames().elements();


            String sList = new String();
            while(eList.hasMoreElements()) {

                // The separator goes before every name but the first, so A and B give "A, B" with
                // none trailing.
                if (!sList.equals(""))
                    sList = sList + ", ";
                sList = sList + (String)eList.nextElement();
            }

            // Report the schema-qualified table name.
            Object args[] = { params.getSchemaName().getStringValue() + "." +
                params.getTableName().getStringValue(), sList };
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineAlreadyExists, args);
        }

        // These run only after the routine row is inserted, writing index, constraint and column
        // specs in that order.
        applyIndexDefs(tableCatalogRow);
        applyConstraintDefs(tableCatalogRow);
        applyColumnDefs(tableCatalogRow);
        validateDependencies(dependencies.elements());
    }


    /**
     * Overrides Command's default id of 27.
     */
    public int getCommandId()
    {
        return 11;
    }


    /** returns Command params **/
    public CommandParams getParams()
    {
        // execute reads every catalog value from this object, so changes to it must come before
        // execute.
        return params;
    }


    /**
     * Each dependency's name followed by "; "; an empty string when there are none.
     */
    public String getDependencyNames()
        throws dbexcpException
    {
        collxnIEnumerator e = dependencies.elements();
        String names = new String();

        while (e.hasMoreElements()) {

            ObjectRef depObj = (ObjectRef)e.nextElement();
            names = names + depObj.getName() + "; ";
        }

        return names;
    }

    public int getResultId()
    {
        return resultId;
    }

    /**
     * Duplicates are kept, since the vector adds without checking.
     */
    public void addDependency(ObjectRef object)
    {
        dependencies.addElement(object);
    }

    public void setResultId(int id)
    {
        resultId = id;
    }


    // Dependencies are currently not checked.
    private void validateDependencies(collxnIEnumerator elist)
        throws dbexcpException
    {
    }


    private void applyColumnDefs(RoutineCatalogRow tableRow)
        throws dbexcpException
    {
        insertColumnRows(tableRow, params.getColumnDefs());
    }


    private void applyIndexDefs(RoutineCatalogRow tableRow) throws dbexcpException {
        insertColumnRows(tableRow, params.getIndexDefs());
    }


    private void applyConstraintDefs(RoutineCatalogRow tableRow)
        throws dbexcpException
    {
        insertColumnRows(tableRow, params.getConstraintDefs());

    }

    /**
     * Consumes eList; each element must be a ColumnSpec, else the cast throws ClassCastException,
     * and length, precision and scale come from the spec's data type.
     */
    private void insertColumnRows(RoutineCatalogRow tableRow,
                                  collxnIEnumerator eList)
        throws dbexcpException
    {
        while (eList.hasMoreElements()) {

            ColumnSpec columnSpec = (ColumnSpec)eList.nextElement();

            ColumnCatalogRow columnCatalogRow = new ColumnCatalogRow();

            // The table and schema ids are copied from the routine row, so every column row
            // belongs to the routine just inserted.
            columnCatalogRow.setTableId(tableRow.getTableId());

            columnCatalogRow.setSchemaId(tableRow.getSchemaId());

            columnCatalogRow.setColumnName(columnSpec.getColumnName().getStringValue());

            columnCatalogRow.setTypeId(columnSpec.getTypeId());

            columnCatalogRow.setPosition(columnSpec.getPosition());

            columnCatalogRow.setNullable(columnSpec.getNullable());

            columnCatalogRow.setLength(columnSpec.getDataType().getLength());

            columnCatalogRow.setPrecision(columnSpec.getDataType().getPrecision());

            columnCatalogRow.setScale(columnSpec.getDataType().getScale());
            columnCatalogRow.insert();


        }

    }


    private void checkSchemaPermission() {

        // With no security manager installed the check is skipped and every caller passes.
        SecurityManager sec = System.getSecurityManager();

        if (sec != null) {
            String schema = params.getSpecification().getStringValue();
            // The schema is the text before the first "::" in the specification, so "app::Proc"
            // gives "app"; a specification without "::" makes substring throw
            // StringIndexOutOfBoundsException.
            String schemaName = schema.substring(0, schema.indexOf("::"));
            // A denial throws AccessControlException, which execute turns into the security error.
            sec.checkPermission(new spPermission(schemaName));
        }
    }

    private String describeSessionElements()

        throws dbexcpException {
            collxnIEnumerator eList =
                this.currentSessionManager().getCurrentSession().
                    getConnectionNames().elements();

            String sList = new String();

            while (eList.hasMoreElements()) {

                String connName = (String)eList.nextElement();

                sList = sList + connName + "; ";
            }

            return sList;
    }

    private collxnIEnumerator toColumnRow(ColumnCatalogRow columnCatalogRow)

        throws dbexcpException {

        collxnVector crow = new collxnVector();

        crow.addElement(Integer.toString(columnCatalogRow.getTableId()));//0

        crow.addElement(Integer.toString(columnCatalogRow.getSchemaId()));//1

        crow.addElement(columnCatalogRow.getColumnName());//2

        crow.addElement(Integer.toString(columnCatalogRow.getLength()));//3

        crow.addElement(Integer.toString(columnCatalogRow.getPosition()));//4

        crow.addElement(Integer.toString(columnCatalogRow.getPrecision()));//5

        crow.addElement(Integer.toString(columnCatalogRow.getScale()));//6

        crow.addElement(Integer.toString(columnCatalogRow.getTypeId()));//7

        crow.addElement(Integer.toString(columnCatalogRow.getNullable()));//8

        return crow.elements();

    }

    private collxnIEnumerator toTableRow(RoutineCatalogRow tableCatalogRow)

        throws dbexcpException {

        collxnVector trow = new collxnVector();

        trow.addElement(Integer.toString(tableCatalogRow.getTableId()));//0

        trow.addElement(tableCatalogRow.getTableName());//1

        trow.addElement(Integer.toString(tableCatalogRow.getSchemaId()));//2

        trow.addElement(Integer.toString(tableCatalogRow.getSpaceId()));//3

        trow.addElement(Integer.toString(tableCatalogRow.getInitialSize()));//4

        trow.addElement(Integer.toString(tableCatalogRow.getResultId()));//5

        trow.addElement(tableCatalogRow.getTableQualifier());//6

        trow.addElement(tableCatalogRow.getStorageMode() == 0 ?
            "FALSE" : "TRUE");//7

        trow.addElement(Integer.toString(tableCatalogRow.getRowLength()));//8

        trow.addElement(Integer.toString(tableCatalogRow.getColumnCount()));//9

        trow.addElement(tableCatalogRow.getSpecification());//10

        trow.addElement(Integer.toString(tableCatalogRow.getPageSize()));//11

        trow.addElement(Integer.toString(tableCatalogRow.getLoggedFlag()));//12

        trow.addElement(tableCatalogRow.getTimestamp().toString());//13

        return trow.elements();

    }

    private sessionManager currentSessionManager() {
        // Supplies the current session whose connection names go into both already-exists
        // messages.
        return sessionManager.getSessionManager();

    }

    private
    boolean isNameInUse(int schemaid, String name, String qualifier)

        throws dbexcpException {

        // A probe row holding only the schema id and name; findRows(2) returns the catalog rows
        // that match it.
        RoutineCatalogRow tableCatalogRow = new RoutineCatalogRow();
        tableCatalogRow.setSchemaId(schemaid);
        tableCatalogRow.setTableName(name);

        collxnVector crow = tableCatalogRow.findRows(2);
        if (crow.size() != 0) {  // i.e if exists...

            // Returns true at the first row whose qualifier equals the given one ignoring case, so
            // "Main" matches "MAIN"; no rows, or none matching, gives false.
            for (int i = 0; i < crow.size(); i++) {
                if (qualifier.equalsIgnoreCase(((RoutineCatalogRow)crow.elementAt(i)).getTableQualifier()))
                    return true;
            }

        }

        return false;

    }

}
