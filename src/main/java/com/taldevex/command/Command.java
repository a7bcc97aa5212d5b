package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A statement ready to run.
 */
public abstract class Command {
    public abstract void execute() throws dbexcpException;
}
