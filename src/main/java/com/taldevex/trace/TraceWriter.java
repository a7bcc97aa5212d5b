/*
 * Debug tracing built on static state: a lazily opened writer to trace.out in the root temp
 * directory, a call counter, an optional start limit and an enabled flag. trace writes
 * count-numbered lines to both that file and standard output. Instances act as a Writer, so
 * dumpStack can route a stack trace into the same file as well as standard error.
 */
package com.taldevex.trace;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * A writer for tracing the internal state of the engine
 * for debugging purpose.
 *
 */
public class TraceWriter extends Writer {
    public  static int count = 0;
    static int limit = 0;
    static PrintWriter out = null;
    static boolean enabled = true;

    public static void dumpStack() {
        Exception ex = new Exception();
        ex.printStackTrace();
        ex.printStackTrace(new PrintWriter(new TraceWriter()));
    }

    public static void reset() {

    }

    public void close() {

    }

    /**
     * Closes the trace file if it is open, then ends the whole JVM with status 0.
     */
    public static void shutdown() {
        if (out != null) {
            out.close();
        }
        System.exit(0);
    }

    public void flush() {
        out.flush();
    }

    public static void increment() {
        count++;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * A limit of 0 traces always; otherwise tracing starts once the counter reaches the limit, so
     * limit 5 with count 3 stays silent until two more increment calls.
     */
    public static boolean isTracing() {
        return enabled && (limit == 0 || count >= limit);
    }

    public static void trace(String msg) throws dbexcpException {
        if (isTracing()) {
            getOut().println(count + ": " + msg);
            System.out.println(count + ": " + msg);
        }
    }

    public static void setLimit(int l) {
        limit = l;
    }

    public void write(char[] buf, int offset, int len) throws IOException {
        if (isTracing()) {
            try {
                getOut().write(buf, offset, len);
            } catch (dbexcpException ex) {
                throw new IOException(ex.getMessage());
            }
        }
    }

    private static PrintWriter getOut() throws dbexcpException {
        try {
            if (out == null) {
                out = new PrintWriter(new FileWriter(
                    File.separator + "temp" + File.separator + "trace.out"));
            }

            return out;
        } catch (IOException ex) {
            String errmsg = "traceOut.getOut() IOException " + ex.getMessage();
            System.out.println(errmsg);
            sessionManager.getSessionManager()
                .printErrorInfo(errmsg);
            throw new dbexcpException(dbexcpConstants.dbexcpInternalError,
                errmsg);
        }
    }
}
