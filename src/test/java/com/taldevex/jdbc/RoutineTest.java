/*
 * Uses static methods of this class as the Java bodies of SQL routines, registered with EXTERNAL
 * NAME 'class::method'. addTo records each call in the static calls buffer, twice doubles a
 * decimal, greet builds a string and fail always throws. open clears calls, connects as alice, and
 * creates procedure addto and function twice. Tests then call them through prepareCall, CALL and
 * queries, and check error codes for duplicates, unknown routines and failing methods. Refusing
 * runs in a child JVM started by one test, where a security manager refuses every spPermission.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.sp.spPermission;

/**
 * Routines through the driver: CREATE PROCEDURE / FUNCTION on static methods of this
 * class, called through prepareCall and inside a query.
 */
public class RoutineTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Connection con;
    private Statement st;

    /** What the procedure ADDTO was called with. */
    static StringBuffer calls = new StringBuffer();

    /**
     * Appends "label=n;", so addTo(7, "a") adds "a=7;". Calls accumulate in order until open
     * clears the buffer.
     */
    public static void addTo(int n, String label) {
        calls.append(label).append('=').append(n).append(';');
    }

    /**
     * A NULL argument arrives as null and is returned as null, so the query sees SQL NULL.
     */
    public static BigDecimal twice(BigDecimal d) {
        return d == null ? null : d.add(d);
    }

    public static String greet(String who) {
        return "hello " + who;
    }

    /**
     * Always throws. As procedure boom this surfaces as error 15030.
     */
    public static int fail(int n) {
        throw new IllegalStateException("no " + n);
    }

    private Connection connect() throws Exception {
        // The same database name on each call lets a second connect reach the routines created by
        // the first.
        return DriverTest.connect(home.getRoot(), "routines;create=true", "alice", "x");
    }

    @Before
    public void open() throws Exception {
        // calls is static and lives across tests, so it is emptied before each one.
        calls.setLength(0);
        con = connect();
        st = con.createStatement();
        // The external name is the class's binary name, then "::" and the static method.
        st.execute("CREATE PROCEDURE addto (n INTEGER, label VARCHAR(10)) EXTERNAL NAME '"
            + RoutineTest.class.getName() + "::addTo'");
        // The declared result DECIMAL(8,2) gives 1.25 doubled as 2.50, with two fractional digits.
        st.execute("CREATE FUNCTION twice (d DECIMAL(6,2)) RETURNS DECIMAL(8,2) EXTERNAL NAME '"
            + RoutineTest.class.getName() + "::twice'");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    @Test
    public void procedureIsCalledWithItsParameters() throws Exception {
        CallableStatement call = con.prepareCall("{call addto(?, ?)}");
        call.setInt(1, 7);
        call.setString(2, "a");
        call.execute();
        // The same CallableStatement is run again with new parameters. Both runs must reach addTo.
        call.setInt(1, -2);
        call.setString(2, "b");
        call.execute();
        // The argument 5 * 3 is evaluated before the call, so addTo receives 15.
        con.createStatement().execute("CALL addto(5 * 3, 'c')");
        assertEquals("a=7;b=-2;c=15;", calls.toString());
    }

    @Test
    public void functionGivesItsResultInAQuery() throws Exception {
        st.execute("CREATE TABLE t (n INTEGER, d DECIMAL(6,2))");
        st.execute("INSERT INTO t VALUES (1, 1.25), (2, NULL)");
        ResultSet rs = st.executeQuery("SELECT n, twice(d) FROM t WHERE n = 1");
        rs.next();
        assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(2));
        rs = st.executeQuery("SELECT twice(d) FROM t WHERE n = 2");
        rs.next();
        assertNull(rs.getObject(1));
    }

    @Test
    public void functionResultTakesItsDeclaredType() throws Exception {
        st.execute("CREATE FUNCTION greet (who CHAR(5)) RETURNS VARCHAR(20) EXTERNAL NAME '"
            + RoutineTest.class.getName() + "::greet'");
        st.execute("CREATE TABLE t (n INTEGER)");
        st.execute("INSERT INTO t VALUES (3)");
        java.sql.PreparedStatement ps = con.prepareStatement("SELECT greet(?) FROM t");
        ps.setString(1, "bob");
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("hello bob", rs.getString(1));
        // The result takes its declared type, VARCHAR, in the metadata.
        assertEquals(java.sql.Types.VARCHAR, rs.getMetaData().getColumnType(1));
    }

    @Test
    public void secondCreateOfARoutineIs15026() throws Exception {
        // A second routine of the same kind with the same name is refused even with other
        // parameters. 'x::y' is not resolved when CREATE runs, as the later gone and noclass
        // procedures show.
        failsWith(15026, () -> st.execute("CREATE PROCEDURE addto (n INTEGER) EXTERNAL NAME 'x::y'"));
        failsWith(15026, () -> st.execute("CREATE FUNCTION twice (n INTEGER) RETURNS INTEGER EXTERNAL NAME 'x::y'"));
        // a procedure and a function may share a name
        st.execute("CREATE PROCEDURE twice (n INTEGER, label VARCHAR(10)) EXTERNAL NAME '"
            + RoutineTest.class.getName() + "::addTo'");
        // CALL finds the procedure twice, not the function, and so records "p=1;".
        st.execute("CALL twice(1, 'p')");
        assertEquals("p=1;", calls.toString());
    }

    @Test
    public void unknownRoutinesAreRefused() throws Exception {
        failsWith(15023, () -> con.prepareCall("{call nothere(?)}").execute());
        // twice is still only a function here, so CALL does not find it as a procedure.
        failsWith(15023, () -> st.execute("CALL twice(1.5)"));
        st.execute("CREATE TABLE t (n INTEGER)");
        failsWith(25006, () -> st.executeQuery("SELECT nothere(n) FROM t"));
        // A procedure named in a query is treated like an unknown function, 25006.
        failsWith(25006, () -> st.executeQuery("SELECT addto(n, 'x') FROM t"));
    }

    @Test
    public void routinesAreKeptInTheCatalog() throws Exception {
        // The new connection runs no CREATE, so addto must come back from the stored catalog.
        con.close();
        con = connect();
        con.createStatement().execute("CALL addto(4, 'k')");
        assertEquals("k=4;", calls.toString());
    }

    @Test
    public void createIsUndoneByRollback() throws Exception {
        con.setAutoCommit(false);
        // With auto-commit off, rollback removes the procedure, and calling it then gives the
        // unknown-routine code.
        st.execute("CREATE PROCEDURE gone (n INTEGER) EXTERNAL NAME 'x::y'");
        con.rollback();
        failsWith(15023, () -> st.execute("CALL gone(1)"));
    }

    @Test
    public void failuresOfTheJavaMethod() throws Exception {
        String cls = RoutineTest.class.getName();
        st.execute("CREATE PROCEDURE boom (n INTEGER) EXTERNAL NAME '" + cls + "::fail'");
        st.execute("CREATE PROCEDURE nomethod (n INTEGER) EXTERNAL NAME '" + cls + "::absent'");
        st.execute("CREATE PROCEDURE noclass (n INTEGER) EXTERNAL NAME 'no.Such::m'");
        st.execute("CREATE PROCEDURE nonstatic () EXTERNAL NAME '" + cls + "::open'");
        // A method that throws gives 15030. A missing method or class gives 15029. The instance
        // method open gives 15098. Too few arguments give 15025.
        failsWith(15030, () -> st.execute("CALL boom(1)"));
        failsWith(15029, () -> st.execute("CALL nomethod(1)"));
        failsWith(15029, () -> st.execute("CALL noclass(1)"));
        failsWith(15098, () -> st.execute("CALL nonstatic()"));
        failsWith(15025, () -> st.execute("CALL addto(1)"));
    }

    @Test
    public void aClassTheSecurityManagerRefusesIs25037() throws Exception {
        // The child JVM gets the temporary folder as its argument. The system property lets it
        // install a security manager.
        Process p = DriverTest.java("-Djava.security.manager=allow", Refusing.class.getName(), home.getRoot().getPath())
            .redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        // The child prints the error code last. On failure the whole output appears in the
        // assertion message.
        assertTrue(out, out.endsWith("25037"));
    }

    /** Creates a procedure under a security manager that refuses every spPermission. */
    public static class Refusing {
        @SuppressWarnings("removal")
        public static void main(String[] args) throws Exception {
            // the classes the check uses are loaded before it runs
            final java.security.AccessControlException refused =
                new java.security.AccessControlException("refused", new spPermission("any"));
            // The replacement manager allows every other permission, so the JVM and the driver
            // keep working.
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(java.security.Permission perm) {
                    // Only spPermission checks fail, with the exception built in advance.
                    if (perm instanceof spPermission)
                        throw refused;
                }
            });
            Connection con = DriverTest.connect(new java.io.File(args[0]), "refusing;create=true", "alice", "x");
            try {
                // java.lang.Math::abs exists, so the printed outcome depends on the permission
                // check alone: "created", or the SQLException's error code.
                con.createStatement().execute("CREATE PROCEDURE p (n INTEGER) EXTERNAL NAME 'java.lang.Math::abs'");
                System.out.println("created");
            } catch (SQLException e) {
                System.out.println(e.getErrorCode());
            }
            con.close();
            // The child exits explicitly once the connection is closed.
            System.exit(0);
        }
    }
}
