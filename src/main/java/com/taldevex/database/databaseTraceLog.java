/*
 * Appends timestamped debug lines to a per-database file in the database home while the log is
 * open, and drops messages given before openDebugLog or after closeDebugLog. Every method
 * synchronizes on the instance, so lines from different threads don't interleave.
 */
package com.taldevex.database;

import com.taldevex.file.DatabaseFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The debug log of a database: name_Debug.log in the database home, written while open.
 */
public class databaseTraceLog {
    private final String databaseName;
    private PrintWriter out;

    public databaseTraceLog(String dbname, databaseIniParams params) {
        databaseName = dbname;
    }

    public synchronized void openDebugLog() {
        if (out == null) {
            File f = new File(DatabaseFile.getHomeDirectory(), databaseName.toLowerCase() + "_Debug.log");
            try {
                // Opens in append mode, so lines from earlier runs are kept; if the file cannot be
                // opened, logging stays off.
                out = new PrintWriter(new FileWriter(f, true));
            } catch (IOException e) {
                out = null;
            }
        }
    }

    /** Closes the log; a second call does nothing. */
    public synchronized void closeDebugLog() {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    public synchronized void printDebugInfo(String msg) {
        if (out != null) {
            out.println(new java.util.Date() + " " + msg);
            out.flush();
        }
    }
}
