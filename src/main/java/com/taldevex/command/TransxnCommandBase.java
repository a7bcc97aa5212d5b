package com.taldevex.command;

/**
 * Base of the transaction statements (START TRANSACTION).
 */
public abstract class TransxnCommandBase extends Command {
}
