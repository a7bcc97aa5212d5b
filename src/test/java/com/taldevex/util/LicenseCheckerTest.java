/*
 * Runs LicenseChecker on licence files written to a temporary folder, reading main's messages from
 * a captured System.out and validate's result codes directly.
 */
package com.taldevex.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String licence(String text) throws Exception {
        File f = folder.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    /**
     * System.out is restored in finally, so a throwing main does not leave the capture in place
     * for later tests.
     */
    private static String run(String file, String product) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            LicenseChecker.main(new String[] {file, product});
        } finally {
            System.setOut(old);
        }
        return out.toString().trim();
    }

    @Test
    public void mainReportsMissingAndCorruptedFiles() throws Exception {
        assertEquals("License file could not be located",
            run(new File(folder.getRoot(), "none.lic").getPath(), "Product"));
        // A licence file that is found but fails the check is reported as corrupted.
        assertEquals("License file is corrupted",
            run(licence("product=Product\nlicensee=Someone\nsignature=0A1B\n"), "product"));
    }

    @Test
    public void validateTellsTheCauseOfEachRefusal() throws Exception {
        LicenseChecker checker = LicenseChecker.getInstance();
        // A null file with an unknown product gives 1, and a file naming another product gives 3.
        assertEquals(1, checker.validate(null, "Unknown_Product", new Properties()));
        String other = licence("product=Other\nsignature=0A1B\n");
        assertEquals(3, checker.validate(other, "Product", new Properties()));
        // For that refusal main prints nothing, unlike the corrupted case above.
        assertEquals("", run(other, "Product"));
    }
}
