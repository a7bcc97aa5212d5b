/*
 * Tracks which engine traces are switched on. applySettings rebuilds the enabled set from the
 * global properties, checking eight kinds; the is...TraceOn checks read that set. The start...
 * calls record "kind:dbname" pairs in a separate active set, which initTrace empties. Every access
 * to either set goes through a synchronized static method, so all threads share them.
 */
package com.taldevex.cdbase;

import com.taldevex.dbga.dbgaProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * Which engine traces are on. A trace X is on when the setting "trace.X" is "true"; starting it
 * marks it active for the database named.
 */
public class DebugSettings {
    /**
     * Kinds whose setting read "true" at the last applySettings; empty until it runs.
     */
    private static final Set<String> enabled = new HashSet<String>();
    /**
     * Entries such as "wal:sales" after startWalTrace("sales"); starting the same trace twice adds
     * nothing.
     */
    private static final Set<String> active = new HashSet<String>();

    /** This build carries no debug-only code. */
    public static boolean isDebugBuild() {
        return false;
    }

    /** Reads the trace settings afresh for the database. */
    public static synchronized void applySettings(String dbname) {
        // Clearing first means a kind switched off since the last call stops tracing.
        enabled.clear();
        String[] kinds = {"page", "file", "lock", "wal", "txn", "sql", "btree", "recovery"};
        for (int i = 0; i < kinds.length; i++) {
            // A missing setting defaults to "false", so only an explicit true, in any case,
            // enables the kind.
            if ("true".equalsIgnoreCase(dbgaProperties.getGlobaldbgaProperties().getProperty("trace." + kinds[i], "false"))) {
                enabled.add(kinds[i]);
            }
        }
    }

    public static synchronized void initTrace(String dbname, String file) {
        // Drops every started trace; enabled kinds stay until the next applySettings.
        active.clear();
    }

    private static synchronized boolean on(String kind) {
        return enabled.contains(kind);
    }

    private static synchronized void start(String kind, String dbname) {
        active.add(kind + ":" + dbname);
    }

    public static boolean isPageTraceOn() { return on("page"); }
    public static boolean isFileTraceOn() { return on("file"); }
    public static boolean isLockTraceOn() { return on("lock"); }
    public static boolean isWalTraceOn() { return on("wal"); }
    public static boolean isTxnTraceOn() { return on("txn"); }
    public static boolean isSqlTraceOn() { return on("sql"); }
    public static boolean isBtreeTraceOn() { return on("btree"); }
    public static boolean isRecoveryTraceOn() { return on("recovery"); }
    public static void startPageTrace(String n) { start("page", n); }
    public static void startFileTrace(String n) { start("file", n); }
    public static void startLockTrace(String n) { start("lock", n); }
    public static void startWalTrace(String n) { start("wal", n); }
    public static void startTxnTrace(String n) { start("txn", n); }
    public static void startSqlTrace(String n) { start("sql", n); }
    public static void startBtreeTrace(String n) { start("btree", n); }
    public static void startRecoveryTrace(String n) { start("recovery", n); }
}
