package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

/**
 * The object row of a catalog object, whose status field says whether its changes are
 * replicated ("0": not); save writes the row back in the current transaction.
 */
public class CatalogEntry {
    private final ObjectCatalogRow row;

    CatalogEntry(ObjectCatalogRow row) {
        this.row = row;
    }

    public void setStatus(byte status) {
        row.setStatus(Byte.toString(status));
    }

    public void save() throws dbexcpException {
        row.updateRow(ObjectCatalogRow.PREFIX_FIELD_COUNT, true);
    }
}
