/*
 * Drives the static state of TraceWriter, namely count, the limit, the enabled flag and the out
 * writer. The tests check what reaches System.out and the file /temp/trace.out, and because they
 * share that state and that file, each one sets what it relies on first.
 */
package com.taldevex.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class TraceWriterTest {

    @Test
    public void writesNumberedLinesOnlyWhileTracing() throws Exception {
        new File(File.separator + "temp").mkdirs();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            TraceWriter.count = 5;
            TraceWriter.setLimit(0);
            TraceWriter.setEnabled(true);
            TraceWriter.trace("first");
            TraceWriter.increment();
            TraceWriter.setLimit(100);
            TraceWriter.trace("under the limit");
            TraceWriter.setLimit(0);
            TraceWriter.setEnabled(false);
            TraceWriter.trace("while off");
            TraceWriter.setEnabled(true);
            TraceWriter.trace("second");
            new TraceWriter().flush();
        } finally {
            System.setOut(old);
        }
        // Carriage returns are removed so the check holds with either line separator; lines traced
        // with limit 100 or while disabled must not appear.
        assertEquals("5: first\n6: second\n", out.toString().replace("\r", ""));
        String file = new String(Files.readAllBytes(new File("/temp/trace.out").toPath()));
        assertTrue(file, file.endsWith("5: first\n6: second\n"));
    }

    @Test
    public void writeBeforeAnyTraceOpensTheFile() throws Exception {
        new File(File.separator + "temp").mkdirs();
        // Clearing out leaves write with no open writer, so it has to open the file itself.
        TraceWriter.out = null;
        TraceWriter.setLimit(0);
        TraceWriter.setEnabled(true);
        TraceWriter w = new TraceWriter();
        w.write("written".toCharArray(), 0, 7);
        w.flush();
        String file = new String(Files.readAllBytes(new File("/temp/trace.out").toPath()));
        assertTrue(file, file.endsWith("written"));
    }
}
