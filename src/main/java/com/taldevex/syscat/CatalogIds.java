package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Lookups of catalog objects by name.
 */
public class CatalogIds {
    /**
     * The object row of that name. A name without a row gives a row holding the name alone (no
     * owner, no status), which reads as a row of the layout before Unicode fields.
     */
    public static ObjectCatalogRow find(String name) throws dbexcpException {
        ObjectCatalogRow row = new ObjectCatalogRow();
        row.setObjectName(name);
        if (!row.fetchRow(1)) {
            row = new ObjectCatalogRow();
            row.setObjectName(name);
        }
        return row;
    }

    /** The id of the object of that name; 0 if there is none. */
    public static int getId(String name) throws dbexcpException {
        return find(name).getObjectId();
    }

    /** The fields of a row, separated by " | ". */
    public static String formatRow(collxnVector fields) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                sb.append(" | ");
            }
            sb.append(fields.elementAt(i));
        }
        return sb.toString();
    }

    /**
     * The catalog entry of object objectId (a table: parentId 0), read from the catalog of
     * objects; 15009 if there is none.
     */
    public static CatalogEntry getEntry(int parentId, int objectId) throws dbexcpException {
        collxnVector rows = new ObjectCatalogRow().selectRows(0);
        for (int i = 0; i < rows.size(); i++) {
            ObjectCatalogRow row = (ObjectCatalogRow) rows.elementAt(i);
            if (row.getObjectId() == objectId)
                return new CatalogEntry(row);
        }
        throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, Integer.toString(objectId));
    }

    /** The primary key of table tableId as its column rows give it; null without one. */
    public static KeyInfo getKeyInfo(int tableId) throws dbexcpException {
        ColumnCatalogRow key = new ColumnCatalogRow();
        key.setTableId(tableId);
        collxnVector rows = key.selectRows(1);
        KeyInfo info = null;
        for (int i = 0; i < rows.size(); i++) {
            ColumnCatalogRow r = (ColumnCatalogRow) rows.elementAt(i);
            if (r.getKeyPosition() > 0) {
                if (info == null)
                    info = new KeyInfo();
                info.getKeyColumns().addElement(new KeyColumn(i, r.getKeyPosition() - 1));
            }
        }
        return info;
    }
}
