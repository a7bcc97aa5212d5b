/*
 * Opens databases through the JDBC driver and runs the command-line tools in child JVMs. connect
 * builds a URL from the driver prefix, the part naming the database and its options, and the home
 * folder as a database.home property; it connects as pbpublic unless a user is given. java()
 * builds a child-JVM command on this JVM's class path, which DatabaseTest also uses. start runs it
 * in the home folder, and runTool collects its output and checks its exit code. rows and failsWith
 * are shared with InsertSelectTest.
 */
package com.taldevex.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening databases through the driver, and the tools that do so.
 */
public class DriverTest {
    /**
     * Each test gets a fresh folder as its database home.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Opens database rest (the part of the URL after the prefix) of home as pbpublic. Naming the
     * driver's URL prefix loads the driver, which registers itself.
     */
    public static Connection connect(File home, String rest) throws SQLException {
        return connect(home, rest, "pbpublic", "pbpublic");
    }

    /** Opens database rest of home as user. */
    public static Connection connect(File home, String rest, String user, String password) throws SQLException {
        // The home is appended after rest, so options that rest carries, such as ";create=true",
        // come before it.
        return DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + rest + ";database.home=" + home,
                                           user, password);
    }

    private Connection connect(String rest) throws SQLException {
        return connect(home.getRoot(), rest);
    }

    /** The rows of rs, each its values as getString gives them, joined by between. */
    static List<String> rows(ResultSet rs, String between) throws SQLException {
        List<String> rows = new ArrayList<String>();
        while (rs.next()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                sb.append(i > 1 ? between : "").append(rs.getString(i));
            rows.add(sb.toString());
        }
        return rows;
    }

    /** Runs action, which must throw an SQLException of error code code, and gives that exception. */
    static SQLException failsWith(int code, Action action) throws Exception {
        try {
            action.run();
            // fail throws an AssertionError, which this catch does not take; the return only
            // satisfies the compiler.
            fail("expected error " + code);
            return null;
        } catch (SQLException e) {
            // The exception's message serves as the assertion message, so a wrong code shows what
            // actually failed.
            assertEquals(e.getMessage(), code, e.getErrorCode());
            return e;
        }
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * A child JVM on this JVM's class path: java -cp (the class path) args, that is its options,
     * main class and arguments.
     */
    public static ProcessBuilder java(String... args) {
        List<String> command = new ArrayList<String>();
        // Uses the java launcher of the running JVM, so the child runs the same Java with the same
        // class path.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command);
    }

    /** Starts main in a child JVM whose working directory (the default home) is home. */
    private Process start(String main, String... args) throws Exception {
        ProcessBuilder child = java(main);
        child.command().addAll(Arrays.asList(args));
        // The working directory is the home folder, and error output is merged into the stream the
        // test reads.
        return child.directory(home.getRoot()).redirectErrorStream(true).start();
    }

    private String[] runTool(int exitCode, String main, String... args) throws Exception {
        Process p = start(main, args);
        // Reads all output before waiting, so the child cannot block on a full pipe. The output
        // then serves as the message if the exit code differs.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, exitCode, p.waitFor());
        // \R matches any line break, so lines split the same way on every platform.
        return out.split("\\R");
    }

    @Test
    public void createsReopensAndClosesADatabase() throws Exception {
        final Connection c = connect("sales;create=true");
        assertTrue(new File(home.getRoot(), "sales.dbn").exists());
        // Without a user the connection is made as PBPUBLIC, while the first connection still
        // holds sales.
        jdbcConnection anonymous = (jdbcConnection) DriverManager.getConnection(
            jdbcUniversalDriver.URL_PREFIX + "sales;database.home=" + home.getRoot());
        assertEquals("PBPUBLIC", anonymous.getUser());
        anonymous.close();
        c.close();
        assertTrue(c.isClosed());
        // A closed connection refuses createStatement with 2003, and closing it again raises
        // nothing.
        failsWith(2003, () -> c.createStatement());
        c.close();
        Connection again = connect("sales");
        assertFalse(again.isClosed());
        assertNotNull(again.createStatement());
        again.close();
    }

    @Test
    public void createForceNewAndTheEmbeddedForm() throws Exception {
        connect("a;create=true").close();
        // create=force on an existing database also succeeds. Other accepted forms are ";NEW" and
        // the embedded: form, whose options follow a comma.
        connect("a;create=force").close();
        connect("b;NEW").close();
        connect("embedded:c,create=true").close();
        for (String name : new String[] {"a", "b", "c"})
            assertTrue(name, new File(home.getRoot(), name + ".dbn").exists());
        connect("embedded:c").close();
    }

    @Test
    public void aMissingDatabaseIs50007() throws Exception {
        failsWith(50007, () -> connect("nothere"));
        // A failed open must not create the file.
        assertFalse(new File(home.getRoot(), "nothere.dbn").exists());
    }

    /** Holds database args[0] of home args[1] open until its input ends (the child of the test below). */
    public static void main(String[] args) throws Exception {
        // args[0] names the database and args[1] its home. "held" is printed only once the
        // connection is open, and the connection stays open until one byte or end of input
        // arrives.
        Connection c = connect(new File(args[1]), args[0]);
        System.out.println("held");
        System.in.read();
        c.close();
    }

    @Test
    public void aDatabaseHeldByAnotherProcessIs2014() throws Exception {
        connect("held;create=true").close();
        Process p = start(DriverTest.class.getName(), "held", home.getRoot().getPath());
        try {
            assertEquals("held", new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream())).readLine());
            failsWith(2014, () -> connect("held"));
            // create=force is refused with 2014 too while another process holds the database.
            failsWith(2014, () -> connect("held;create=force"));
        } finally {
            p.getOutputStream().close();
            assertEquals(0, p.waitFor());
        }
        // Once the child has exited, the database opens again.
        connect("held").close();
    }

    @Test
    public void preUpgradeToolOpensADatabaseMadeBefore() throws Exception {
        connect("old;create=true").close();
        // The tool connects, reports the database ready, and prints a success line, in that order
        // on three lines, exiting with 0.
        String[] out = runTool(0, "com.taldevex.tools.toolsPreUpgrade", "old", "-USERID", "pbpublic", "-password", "pbpublic");
        assertEquals("Database old Connected", out[0]);
        assertEquals("Database old is ready for upgrading to release 5.1", out[1]);
        assertEquals("Pre-Upgrade is finished successfully", out[2]);
    }

    @Test
    public void preUpgradeToolPrintsItsUsageOnBadArguments() throws Exception {
        String usage = "Syntax: toolsPreUpgrade dbname [-userid userid] [-password password]";
        // No arguments, an unknown option, or a stray argument each print the usage line and exit
        // with 1.
        assertEquals(usage, runTool(1, "com.taldevex.tools.toolsPreUpgrade")[0]);
        assertEquals(usage, runTool(1, "com.taldevex.tools.toolsPreUpgrade", "old", "-bogus")[0]);
        assertEquals(usage, runTool(1, "com.taldevex.tools.toolsPreUpgrade", "old", "stray")[0]);
    }

    @Test
    public void syscatConverterConvertsTheCatalog() throws Exception {
        connect("conv;create=true").close();
        assertEquals("Connected", runTool(0, "com.taldevex.util.SyscatConverter", "conv")[0]);
        connect("conv").close();
    }
}
