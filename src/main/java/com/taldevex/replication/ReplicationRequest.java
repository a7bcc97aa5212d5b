package com.taldevex.replication;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.LogManager;

/**
 * A request of a sync server to the current database's log (a request code and a log kind).
 * The one log there is answers it by forcing its entries to disk, so that every committed
 * entry can be read.
 */
public class ReplicationRequest {
    public ReplicationRequest(byte request, byte logKind) {
    }

    public void send() throws dbexcpException {
        LogManager.getInstance().force();
    }
}
