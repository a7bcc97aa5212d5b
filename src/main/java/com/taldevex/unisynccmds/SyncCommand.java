package com.taldevex.unisynccmds;

import com.taldevex.api.TableMetaData;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * What a sync server reads from a replication statement besides its result set: rows in
 * batches, and the columns of each target table.
 */
public interface SyncCommand {
    /**
     * Fills rows (up to their capacity) and oldRows, aligned by index; false when no row is
     * left.
     */
    boolean fetchRows(collxnVector rows, collxnVector oldRows) throws dbexcpException;

    /** The columns of each target table, in the order the rows' table index counts them. */
    TableMetaData[] getTypeInfoArray() throws dbexcpException;
}
