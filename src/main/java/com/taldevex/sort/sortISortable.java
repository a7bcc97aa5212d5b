package com.taldevex.sort;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Something that orders itself against another of its kind.
 */
public interface sortISortable
{
    int compareTo(Object other) throws dbexcpException;
}
