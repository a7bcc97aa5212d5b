package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;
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
}
