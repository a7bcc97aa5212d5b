package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Walks the elements of a collection or of a scan.
 */
public interface collxnIEnumerator {
    boolean hasMoreElements() throws dbexcpException;

    Object nextElement() throws dbexcpException;

    /** Frees what the walk holds, such as a scan's pages. */
    void releaseResources();
}
