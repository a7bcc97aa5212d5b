package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A collection that hands out its elements.
 */
public interface collxnICollection {
    collxnIEnumerator elements() throws dbexcpException;
}
