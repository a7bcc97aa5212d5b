/*
 * Checks single-table queries over a table t, connected as user alice. t holds three rows: n=7
 * with day 2024-01-31, n=-3 with a NULL day, and a row that is NULL except s='ab' and its day.
 * Tests read values and metadata from result sets, run prepared statements whose parameters get
 * their types from context, and expect DriverTest.failsWith error codes from statements that are
 * refused when executed. The column helper keeps the result set's row order, so expected strings
 * list rows in the order returned.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Queries of one table through the driver: expressions, functions and conditions.
 */
public class QueryTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Connection con;
    private Statement st;

    @Before
    public void open() throws Exception {
        // The user name given here is what SESSION_USER and SESSION_SCHEMA return later.
        con = DriverTest.connect(home.getRoot(), "query;create=true", "alice", "secret");
        st = con.createStatement();
        st.execute("CREATE TABLE t (n INTEGER, d DECIMAL(4,1), s VARCHAR(8), c CHAR(4), day DATE)");
        // The third row gives nullOperandsGiveNull its NULL n and d, found through s = 'ab'. Its
        // day is the only one before 2024.
        st.executeUpdate("INSERT INTO t VALUES (7, 1.5, 'abc', 'ab', '2024-01-31'), (-3, 2.25, 'xab', 'b', NULL),"
            + " (NULL, NULL, 'ab', NULL, '2023-12-01')");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    /** The values of the rows a query of one column gives, as strings joined by ",". */
    private String column(String sql) throws Exception {
        // Unlike JoinTest's helper, this one does not sort or merge rows. It joins the single
        // column's values with "," in the order returned, and zero rows give "".
        return String.join(",", DriverTest.rows(st.executeQuery(sql), ""));
    }

    @Test
    public void selectGivesColumnsAndExpressions() throws Exception {
        ResultSet rs = st.executeQuery(
            "SELECT n + 1, n - 10, n * d, -n, MOD(n, 4), MOD(-7, 4), s, CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP,"
            + " SESSION_USER, SESSION_SCHEMA FROM t WHERE n = 7");
        assertTrue(rs.next());
        assertEquals(8, rs.getInt(1));
        // 7 - 10 is -3, read as a long to check that integer results convert.
        assertEquals(-3, rs.getLong(2));
        // 7 * 1.5 gives 10.5, a decimal with one fractional digit.
        assertEquals(new BigDecimal("10.5"), rs.getBigDecimal(3));
        assertEquals("-7", rs.getString(4));
        assertEquals(3, rs.getInt(5));
        // MOD(-7, 4) is -3: the result takes the sign of the dividend, as Java's % does.
        assertEquals(-3, rs.getInt(6));
        assertEquals("abc", rs.getString("S"));
        assertEquals(Date.valueOf(LocalDate.now()), rs.getDate(8));
        assertTrue(rs.getTime(9) != null && rs.getTimestamp(10) != null);
        assertEquals("alice", rs.getString(11));
        assertEquals("alice", rs.getString(12));
        assertFalse(rs.next());
        ResultSetMetaData md = rs.getMetaData();
        assertEquals(12, md.getColumnCount());
        // The unaliased column s comes back with the upper-case name S.
        assertEquals("S", md.getColumnName(7));
        assertEquals("VARCHAR", md.getColumnTypeName(7));
    }

    @Test
    public void sumsAndDifferencesTakeTheAddRuleAndProductsTheMultiplyRule() throws Exception {
        ResultSetMetaData md = st.executeQuery("SELECT d + d, d - d, d * d FROM t").getMetaData();
        for (int i = 1; i <= 2; i++) {
            // d is DECIMAL(4,1). A sum or difference keeps scale 1 and adds a digit for carry,
            // giving precision 5. A product adds the precisions and scales, 4+4=8 and 1+1=2.
            assertEquals(5, md.getPrecision(i));
            assertEquals(1, md.getScale(i));
        }
        assertEquals(8, md.getPrecision(3));
        assertEquals(2, md.getScale(3));
    }

    @Test
    public void readingAnotherColumnClosesTheStreamHandedOut() throws Exception {
        ResultSet rs = st.executeQuery("SELECT s, n FROM t WHERE n = 7");
        assertTrue(rs.next());
        // The VARCHAR value can be read as a byte stream, and its first byte is 'a' from "abc".
        java.io.InputStream in = rs.getBinaryStream(1);
        assertEquals('a', in.read());
        // Reading another column of the same row closes the stream, so the next read must throw
        // IOException.
        assertEquals("7", rs.getString(2));
        try {
            in.read();
            org.junit.Assert.fail("stream still open");
        } catch (java.io.IOException e) {
            // closed
        }
    }

    @Test
    public void nullOperandsGiveNull() throws Exception {
        ResultSet rs = st.executeQuery("SELECT n + 1, -d, MOD(n, 2) FROM t WHERE s = 'ab'");
        assertTrue(rs.next());
        assertNull(rs.getString(1));
        assertNull(rs.getBigDecimal(2));
        // getInt reports SQL NULL as 0, so only wasNull tells it apart from a real zero.
        assertEquals(0, rs.getInt(3));
        assertTrue(rs.wasNull());
    }

    @Test
    public void whereTakesComparisonsLikeAndOr() throws Exception {
        assertEquals("abc", column("SELECT s FROM t WHERE n > 0"));
        // The NULL row fails n <> 0, because a comparison with NULL is not true.
        assertEquals("abc,xab", column("SELECT s FROM t WHERE n <> 0"));
        assertEquals("xab", column("SELECT s FROM t WHERE n <= -3 AND d >= 2"));
        assertEquals("abc,ab", column("SELECT s FROM t WHERE s LIKE 'ab%'"));
        // '_ab' matches 'xab', n < 7 matches -3, and s = 'abc' matches the first row. The NULL row
        // meets none of these, since 'ab' is too short for '_ab'.
        assertEquals("abc,xab", column("SELECT s FROM t WHERE s LIKE '_ab' OR n < 7 OR s = 'abc'"));
        // c is CHAR(4), yet 'ab' still matches it. d = 1.5 then satisfies d < 2 even though n = 1
        // fails.
        assertEquals("abc", column("SELECT s FROM t WHERE c = 'ab' AND (n = 1 OR d < 2)"));
        // The string literal compares as a date. Only 2023-12-01 is earlier, and the NULL day
        // never matches.
        assertEquals("ab", column("SELECT s FROM t WHERE day < '2024-01-01'"));
        assertEquals("", column("SELECT s FROM t WHERE n = NULL OR s LIKE 'z%'"));
    }

    @Test
    public void parametersTakeTheTypeOfWhatTheyMeet() throws Exception {
        // Traced for these parameters: n > -5 keeps 7 and -3, '%b%' keeps abc and xab, and the
        // date leaves only n = 7. That gives 7*2=14, and the string "2.5" under unary minus
        // becomes the decimal -2.5.
        PreparedStatement ps = con.prepareStatement("SELECT n * ?, s, -? FROM t WHERE n > ? AND s LIKE ? AND day = ?");
        ps.setInt(1, 2);
        ps.setString(2, "2.5");
        ps.setInt(3, -5);
        ps.setString(4, "%b%");
        ps.setDate(5, Date.valueOf("2024-01-31"));
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(14, rs.getInt(1));
        assertEquals("abc", rs.getString(2));
        assertEquals(new BigDecimal("-2.5"), rs.getBigDecimal(3));
        assertFalse(rs.next());
        // With both operands of + as parameters, the integer 2 and the string "1.5" still add to
        // the decimal 3.5.
        PreparedStatement two = con.prepareStatement("SELECT ? + ? FROM t WHERE n = 7");
        two.setInt(1, 2);
        two.setString(2, "1.5");
        ResultSet sum = two.executeQuery();
        assertTrue(sum.next());
        assertEquals(new BigDecimal("3.5"), sum.getBigDecimal(1));
    }

    @Test
    public void typeErrorsAreFoundBeforeTheStatementRuns() throws Exception {
        // Each failure comes from executeQuery itself, before any row is read. The cases are a
        // string in arithmetic, a negated string, MOD on a decimal, an unknown function, column or
        // table, a DELETE through executeQuery, an unfinished WHERE and a bare string under AND.
        failsWith(78002, () -> st.executeQuery("SELECT s + 1 FROM t"));
        failsWith(15043, () -> st.executeQuery("SELECT -s FROM t"));
        failsWith(25203, () -> st.executeQuery("SELECT MOD(4.5, 2) FROM t"));
        failsWith(25006, () -> st.executeQuery("SELECT nosuch(n) FROM t"));
        failsWith(15004, () -> st.executeQuery("SELECT m FROM t"));
        failsWith(15009, () -> st.executeQuery("SELECT * FROM nowhere"));
        failsWith(86034, () -> st.executeQuery("DELETE FROM t WHERE n = 0"));
        failsWith(10005, () -> st.executeQuery("SELECT n FROM t WHERE"));
        failsWith(10009, () -> st.executeQuery("SELECT n FROM t WHERE n = 1 AND s"));
    }

    @Test
    public void modByZeroIs25211() throws Exception {
        // Division by zero in MOD is reported when the statement runs, not later on a row read.
        failsWith(25211, () -> st.executeQuery("SELECT MOD(n, 0) FROM t"));
    }

    @Test
    public void modTakesTwoArguments() throws Exception {
        // A wrong number of MOD arguments is a syntax error, 10005, not the unknown-function code
        // 25006.
        failsWith(10005, () -> st.executeQuery("SELECT MOD(n) FROM t"));
        failsWith(10005, () -> st.executeQuery("SELECT MOD(n, 2, 3) FROM t"));
    }

    @Test
    public void aColumnNumberOutOfRangeIs86015() throws Exception {
        ResultSet rs = st.executeQuery("SELECT n, s FROM t");
        assertTrue(rs.next());
        // Result columns are numbered from 1, so 0 is out of range, and so is 3 in this two-column
        // result, for the metadata too.
        failsWith(86015, () -> rs.getString(0));
        failsWith(86015, () -> rs.getMetaData().getColumnName(0));
        failsWith(86015, () -> rs.getMetaData().getColumnType(3));
    }
}
