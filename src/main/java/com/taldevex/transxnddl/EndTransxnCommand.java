package com.taldevex.transxnddl;

import com.taldevex.command.TransxnCommandBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;

/**
 * COMMIT or ROLLBACK: ends the current session's transaction, if it has one, so that the next
 * START TRANSACTION may begin another.
 */
public class EndTransxnCommand extends TransxnCommandBase
{
    private final boolean commit;

    public EndTransxnCommand(boolean commit) {
        this.commit = commit;
    }

    public void execute() throws dbexcpException {
        if (commit)
            new transxnCommit().execute();
        else
            sessionManager.getCurrentSession().rollback();
    }
}
