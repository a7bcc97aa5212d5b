package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A page read as a node of a tree is no node of it (the tree changed under the reader): the
 * descent starts again from the root.
 */
public class IndexBufferException extends dbexcpException {
    public IndexBufferException(int pageId) {
        super(dbexcpConstants.dbexcpIndexNotFound, Integer.toString(pageId));
    }
}
