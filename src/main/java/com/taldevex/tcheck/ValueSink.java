/*
 * Receives values one at a time; accept may refuse one with dbexcpException.
 */
package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

public interface ValueSink {
    public void accept(Object value) throws dbexcpException;
}
