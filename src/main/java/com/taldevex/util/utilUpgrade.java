/*
 * Brackets an upgrade of a persistent database. start opens an internal administrator session when
 * none is current and begins a transaction. end commits, writes all cached buffers with a
 * checkpoint and removes the session only if start created it, so calls must go start, the upgrade
 * work, then end.
 */
package com.taldevex.util;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.transxnddl.TransxnCommand;
import com.taldevex.transxn.transxnCommit;

/**
 * Utility routines to update a persistent database.
 */

public class utilUpgrade {
    private String databaseName;
    /**
     * Set only when start created the session, so end deletes a session it added and leaves one
     * that was already there.
     */
    private boolean sessionCreated;

    public utilUpgrade(String dbname) {
        sessionCreated = false;
        databaseName = dbname;
    }

    public void start() throws dbexcpException {
        // add session
        if (sessionManager.getSessionManager().getCurrentSession() == null) {
            sessionManager.getSessionManager().addSession("INTERNAL_SYSTEM_ADMINISTRATOR", "<PASSWORD>", databaseName);
            sessionManager.getCurrentSession().setIsolationLevel(2);
            sessionCreated = true;
        }

        TransxnCommand tc = new TransxnCommand();
        tc.execute();
    }

    public void end() throws dbexcpException {
        transxnCommit tc = new transxnCommit();
        tc.execute();

        // Runs after the commit so the committed changes are written out before the session is
        // removed.
        cacheManager.getCacheManager().writeAllBuffersAndCheckpoint();

        if (sessionCreated) {
            sessionManager.getSessionManager().deleteSession(false);
        }
    }
}
