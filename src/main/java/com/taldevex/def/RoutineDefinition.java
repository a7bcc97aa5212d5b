package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.CatalogIds;
import com.taldevex.syscat.ColumnCatalogRow;
import com.taldevex.syscat.RoutineCatalogRow;

/**
 * A stored routine: its kind, the type it returns, the types of its parameters and the Java
 * method it runs ("class::method").
 */
public class RoutineDefinition {
    /** The qualifiers of the two kinds of routine in the catalog. */
    public static final String PROCEDURE = "PROCEDURE", FUNCTION = "FUNCTION";

    private final RoutineInfo info;
    private final TypeDefinition returnDefinition;
    private String specification;
    private final collxnVector parameters = new collxnVector();

    public RoutineDefinition(RoutineInfo info, TypeDefinition returnDefinition) {
        this.info = info;
        this.returnDefinition = returnDefinition;
    }

    /**
     * The routine of that name and kind (PROCEDURE or FUNCTION) in the session's schema, read
     * from the catalog; null if there is none.
     */
    public static RoutineDefinition find(String name, String kind) throws dbexcpException {
        RoutineCatalogRow row = new RoutineCatalogRow();
        row.setSchemaId(CatalogIds.getId(sessionManager.getCurrentSession().getSchemaName()));
        row.setTableName(name);
        row.setTableQualifier(kind);
        if (!row.fetchRow(3))
            return null;
        collxnVector columns = new collxnVector();
        if (row.getColumnCount() > 0 || row.getResultId() >= 0) {
            ColumnCatalogRow key = new ColumnCatalogRow();
            key.setTableId(row.getTableId());
            columns = key.selectRows(1);
        }
        TypeDefinition result = null;
        collxnVector params = new collxnVector();
        for (int i = 0; i < columns.size(); i++) {
            ColumnCatalogRow c = (ColumnCatalogRow) columns.elementAt(i);
            TypeDefinition t = new TypeDefinition();
            t.setTypeCode(c.getTypeId());
            t.setPrecision(c.getPrecision());
            t.setScale(c.getScale());
            if (c.getPosition() == row.getResultId())
                result = t;
            else
                params.addElement(t);
        }
        RoutineDefinition def = new RoutineDefinition(
            new RoutineInfo(result == null ? RoutineInfo.PROCEDURE : RoutineInfo.FUNCTION), result);
        def.specification = row.getSpecification();
        def.parameters.addElements(params);
        return def;
    }

    public RoutineInfo getInfo() {
        return info;
    }

    public TypeDefinition getReturnDefinition() {
        return returnDefinition;
    }

    /** The Java method: "class::method". */
    public String getSpecification() {
        return specification;
    }

    /** The number of parameters. */
    public int getParameterCount() {
        return parameters.size();
    }

    public TypeDefinition getParameter(int i) {
        return (TypeDefinition) parameters.elementAt(i);
    }
}
