package com.taldevex.tools;

/**
 * The tables a backup or restore works on.
 */
public class toolsBackupTable
{
}
