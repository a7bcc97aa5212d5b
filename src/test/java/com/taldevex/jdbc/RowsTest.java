/*
 * Exercises table definition and row changes through the JDBC driver, each test on a new database
 * in its own temporary folder. The @Before method connects with create=true, opens one shared
 * Statement and creates table item with a column of each supported type. Tests then write rows
 * with executeUpdate or prepared statements and read them back through ResultSet getters and
 * wasNull. The durability tests close the connection or halt a child JVM, reopen the same folder
 * without create=true, and check which rows survived. Each failsWith call names the error code a
 * statement is expected to raise.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tables and rows through the driver: CREATE TABLE, INSERT, UPDATE, DELETE, through
 * Statement and PreparedStatement, read back through the ResultSet.
 */
public class RowsTest {
    /**
     * Gives each test its own empty folder, so databases named rows or small never carry over from
     * one test to the next.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Reassigned by the tests that reopen the database, so close() acts on the connection opened
     * last.
     */
    private Connection con;
    private Statement st;

    @Before
    public void open() throws Exception {
        con = DriverTest.connect(home.getRoot(), "rows;create=true");
        st = con.createStatement();
        // Tests read columns by position, so the order here is part of the contract: id 1, name 2,
        // code 3, price 4, qty 5, total 6, rate 7, made 8, at 9, stamp 10, pic 11, note 12.
        // Reordering columns breaks the getters below.
        st.execute("CREATE TABLE item (id INTEGER IDENTITY, name VARCHAR(10) NOT NULL, code CHAR(3) DEFAULT 'x',"
            + " price NUMERIC(5,2) DEFAULT 1.5, qty SMALLINT DEFAULT NULL, total BIGINT, rate DECIMAL(6,3),"
            + " made DATE DEFAULT CURRENT_DATE, at TIME DEFAULT CURRENT_TIME, stamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
            + " pic BLOB, note CLOB, PRIMARY KEY (id))");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    /**
     * Fails the test when the query yields no row; the ResultSet comes back positioned on its
     * first row, and later rows can still be reached with next().
     */
    private ResultSet one(String sql) throws Exception {
        ResultSet rs = st.executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    public void createTableTakesEachTypeDefaultsKeyAndIdentityAndASecondCreateFails() throws Exception {
        // One statement inserts two rows, so the count is 2; 9000000000 is beyond int range and
        // checks that BIGINT keeps a long. Row 'a' takes identity 1, so 'b' gets 2.
        assertEquals(2, st.executeUpdate("INSERT INTO item (name, total, rate) VALUES ('a', 9000000000, 1.25), ('b', -1, NULL)"));
        ResultSet rs = one("SELECT * FROM item WHERE name = 'b'");
        assertEquals(2, rs.getInt(1));
        // CHAR(3) pads the default 'x' with two spaces.
        assertEquals("x  ", rs.getString(3));
        // BigDecimal.equals compares scale, so the NUMERIC(5,2) default 1.5 must come back as
        // 1.50, not 1.5.
        assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(4));
        // getInt gives 0 for SQL NULL, so wasNull is what shows the DEFAULT NULL was kept.
        assertEquals(0, rs.getInt(5));
        assertTrue(rs.wasNull());
        assertEquals(-1L, rs.getLong(6));
        assertNull(rs.getBigDecimal(7));
        assertEquals(Date.valueOf(LocalDate.now()), rs.getDate(8));
        assertTrue(rs.getTime(9) != null && rs.getTimestamp(10) != null);
        assertNull(rs.getBinaryStream(11));
        assertNull(rs.getCharacterStream(12));
        assertFalse(rs.next());
        assertEquals(9000000000L, one("SELECT total FROM item WHERE id = 1").getLong(1));
        // The second create fails even in lower case with the name in upper case, so table names
        // match without regard to case.
        failsWith(15011, () -> st.execute("CREATE TABLE item (x INTEGER)"));
        failsWith(15011, () -> st.execute("create table ITEM (x int)"));
        // Code 15019 marks a duplicate column name, both in a table definition and in an INSERT
        // column list.
        failsWith(15019, () -> st.execute("CREATE TABLE dup (x INTEGER, x SMALLINT)"));
        failsWith(15004, () -> st.execute("CREATE TABLE nokey (x INTEGER, PRIMARY KEY (y))"));
        // Both defaults are refused with 10012: text for an INTEGER column and a date with month
        // 13.
        failsWith(10012, () -> st.execute("CREATE TABLE baddef (x INTEGER DEFAULT 'x', d DATE DEFAULT '2024-13-01')"));
        failsWith(15019, () -> st.executeUpdate("INSERT INTO item (name, name) VALUES ('a', 'b')"));
    }

    @Test
    public void insertFillsDefaultsAndIdentityForDefaultAndLeftOutColumns() throws Exception {
        // The DEFAULT keyword gives the same result as leaving a column out: the identity takes
        // the next number and the other columns get their declared defaults.
        st.executeUpdate("INSERT INTO item (id, name, code, qty) VALUES (DEFAULT, 'a', DEFAULT, DEFAULT)");
        st.executeUpdate("INSERT INTO item (name) VALUES ('b'), ('c')");
        ResultSet rs = st.executeQuery("SELECT id, name, code, price, qty FROM item");
        for (int i = 1; i <= 3; i++) {
            assertTrue(rs.next());
            // The label is matched as ID although the column was declared in lower case.
            assertEquals(i, rs.getInt("ID"));
            assertEquals("x  ", rs.getString(3));
            assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(4));
            assertNull(rs.getString(5));
        }
        assertFalse(rs.next());
    }

    @Test
    public void valuesThatDoNotFitAreRefused() throws Exception {
        // 11 characters is one over VARCHAR(10), and 'abcd' is one over CHAR(3); both give 25201.
        failsWith(25201, () -> st.executeUpdate("INSERT INTO item (name) VALUES ('abcdefghijk')"));
        failsWith(25201, () -> st.executeUpdate("INSERT INTO item (name, code) VALUES ('a', 'abcd')"));
        // NUMERIC(5,2) leaves three integer digits, so 1234.5 is refused; -40000 is below the
        // SMALLINT minimum of -32768. Both give 25203.
        failsWith(25203, () -> st.executeUpdate("INSERT INTO item (name, price) VALUES ('a', 1234.5)"));
        failsWith(25203, () -> st.executeUpdate("INSERT INTO item (name, qty) VALUES ('a', -40000)"));
        st.executeUpdate("INSERT INTO item (name, total) VALUES ('big', 9999999)");
        // 9999999 fits BIGINT, but copying it into SMALLINT qty fails the same way, so the range
        // check also applies to UPDATE values taken from another column.
        failsWith(25203, () -> st.executeUpdate("UPDATE item SET qty = total"));
        st.executeUpdate("DELETE FROM item");
        // name is NOT NULL with no default, so an explicit NULL and a left-out name both give
        // 25204.
        failsWith(25204, () -> st.executeUpdate("INSERT INTO item (name) VALUES (NULL)"));
        failsWith(25204, () -> st.executeUpdate("INSERT INTO item (price) VALUES (2)"));
        // None of the refused inserts left a row behind.
        assertFalse(st.executeQuery("SELECT * FROM item").next());
    }

    @Test
    public void numbersFitByTheirDigitsAndExtraFractionDigitsAreCut() throws Exception {
        // 123.45 exactly fills NUMERIC(5,2). 12.3456 into DECIMAL(6,3) is cut to 12.345 (rounding
        // would give 12.346). 'ab   ' is accepted in CHAR(3) because its extra characters are
        // trailing spaces, and it is stored as "ab ".
        st.executeUpdate("INSERT INTO item (name, price, rate, code) VALUES ('a', 123.45, 12.3456, 'ab   ')");
        ResultSet rs = one("SELECT price, rate, code FROM item");
        assertEquals(new BigDecimal("123.45"), rs.getBigDecimal(1));
        assertEquals(new BigDecimal("12.345"), rs.getBigDecimal(2));
        assertEquals("ab ", rs.getString(3));
    }

    @Test
    public void updateAndDeleteChangeTheRowsTheirConditionSelects() throws Exception {
        st.executeUpdate("INSERT INTO item (name, qty) VALUES ('a', 1), ('b', 2), ('c', 3)");
        // qty >= 2 selects 'b' and 'c', which become 20 and 30 with code padded to "y  ".
        assertEquals(2, st.executeUpdate("UPDATE item SET qty = qty * 10, code = 'y' WHERE qty >= 2"));
        assertEquals(1, st.executeUpdate("DELETE FROM item WHERE name = 'a'"));
        // The checks below expect the rows in the order they were inserted, 'b' before 'c'.
        ResultSet rs = st.executeQuery("SELECT name, qty, code FROM item");
        assertTrue(rs.next());
        assertEquals("b", rs.getString(1));
        assertEquals(20, rs.getInt(2));
        assertEquals("y  ", rs.getString(3));
        assertTrue(rs.next());
        assertEquals(30, rs.getInt(2));
        assertFalse(rs.next());
        // A condition matching no row gives a count of 0, not an error.
        assertEquals(0, st.executeUpdate("UPDATE item SET qty = 1 WHERE name = 'zz'"));
        // Without WHERE every remaining row is deleted, here the two left.
        assertEquals(2, st.executeUpdate("DELETE FROM item"));
    }

    @Test
    public void updatingTheIdentityColumnGives10054() throws Exception {
        st.executeUpdate("INSERT INTO item (name) VALUES ('a')");
        // The identity column cannot be set by UPDATE, and the next line checks that the failed
        // update left id 1 in place.
        failsWith(10054, () -> st.executeUpdate("UPDATE item SET id = 5"));
        assertEquals(1, one("SELECT id FROM item").getInt(1));
    }

    @Test
    public void anIdentityValueGivenMakesTheNextGeneratedOneLarger() throws Exception {
        // An explicit 7 moves the generator past it, so the next generated id is 8; giving 7 again
        // is a duplicate key, 26803.
        st.executeUpdate("INSERT INTO item (id, name) VALUES (7, 'a')");
        st.executeUpdate("INSERT INTO item (name) VALUES ('b')");
        assertEquals(8, one("SELECT id FROM item WHERE name = 'b'").getInt(1));
        failsWith(26803, () -> st.executeUpdate("INSERT INTO item (id, name) VALUES (7, 'c')"));
    }

    @Test
    public void aFailingStatementInAutoCommitLeavesNothingDone() throws Exception {
        // The first row is valid and the second is not, yet the whole statement is undone, so the
        // table stays empty.
        failsWith(25204, () -> st.executeUpdate("INSERT INTO item (name) VALUES ('a'), (NULL)"));
        assertFalse(st.executeQuery("SELECT * FROM item").next());
    }

    @Test
    public void preparedStatementsBindEachKindOfValueAndStream() throws Exception {
        // Parameters by position: 1 name, 2 price, 3 qty, 4 made, 5 at, 6 stamp, 7 pic, 8 note.
        PreparedStatement ps = con.prepareStatement(
            "INSERT INTO item (name, price, qty, made, at, stamp, pic, note) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
        ps.setString(1, "p");
        ps.setBigDecimal(2, new BigDecimal("3.25"));
        ps.setInt(3, 7);
        ps.setDate(4, Date.valueOf("2024-01-31"));
        ps.setTime(5, Time.valueOf("10:11:12"));
        ps.setTimestamp(6, Timestamp.valueOf("2024-02-03 04:05:06.5"));
        // Each stream length matches its content exactly: 3 bytes, and 5 characters because é is a
        // single char.
        ps.setBinaryStream(7, new ByteArrayInputStream(new byte[] {1, 2, 3}), 3);
        ps.setCharacterStream(8, new StringReader("h\u00e9llo"), 5);
        assertEquals(1, ps.executeUpdate());
        // Parameters not set again keep their earlier values, so row 'q' reuses qty 7 and the date
        // and time values, with a NULL price and empty streams.
        ps.setString(1, "q");
        ps.setNull(2, Types.NUMERIC);
        ps.setBinaryStream(7, new ByteArrayInputStream(new byte[0]), 0);
        ps.setCharacterStream(8, new StringReader(""), 0);
        assertEquals(1, ps.executeUpdate());
        PreparedStatement q = con.prepareStatement("SELECT price, qty, made, at, stamp, pic, note FROM item WHERE name = ?");
        q.setString(1, "p");
        ResultSet rs = q.executeQuery();
        assertTrue(rs.next());
        assertEquals(new BigDecimal("3.25"), rs.getBigDecimal(1));
        assertEquals(7, rs.getInt(2));
        assertEquals(Date.valueOf("2024-01-31"), rs.getDate(3));
        assertEquals(Time.valueOf("10:11:12"), rs.getTime(4));
        assertEquals(Timestamp.valueOf("2024-02-03 04:05:06.5"), rs.getTimestamp(5));
        assertEquals(3, rs.getBinaryStream(6).readAllBytes().length);
        Reader r = rs.getCharacterStream(7);
        char[] text = new char[10];
        // A single read is expected to return all five characters into the 10-char buffer.
        assertEquals("h\u00e9llo", new String(text, 0, r.read(text)));
        // Code 82002: a BLOB column cannot be read with getString.
        failsWith(82002, () -> rs.getString(6));
        q.setString(1, "q");
        ResultSet rq = q.executeQuery();
        assertTrue(rq.next());
        // The price bound with setNull comes back as null, and wasNull confirms it.
        assertNull(rq.getBigDecimal(1));
        assertTrue(rq.wasNull());
    }

    @Test
    public void getBytesReadsABlobByNumberAndByName() throws Exception {
        PreparedStatement ps = con.prepareStatement("INSERT INTO item (name, pic) VALUES ('b', ?)");
        ps.setBytes(1, new byte[] {1, 2, (byte) 200});
        ps.executeUpdate();
        st.executeUpdate("INSERT INTO item (name) VALUES ('n')");
        // The first row is 'b' with its three bytes; the next is 'n', where pic was never set.
        ResultSet rs = one("SELECT pic FROM item");
        assertArrayEquals(new byte[] {1, 2, (byte) 200}, rs.getBytes(1));
        assertTrue(rs.next());
        // The column is found by its upper-case name and yields null rather than an empty array.
        assertNull(rs.getBytes("PIC"));
        assertTrue(rs.wasNull());
    }

    @Test
    public void valuesLongerThanAPageFitAndGoWithTheirRow() throws Exception {
        // Per the test name, both values are longer than a page; the byte cast wraps i, so the
        // data repeats every 256 bytes, and the text cycles a to z.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 3000; i++)
            text.append((char) ('a' + i % 26));
        PreparedStatement ps = con.prepareStatement("INSERT INTO item (name, pic, note) VALUES ('big', ?, ?)");
        ps.setBinaryStream(1, new ByteArrayInputStream(data), data.length);
        ps.setCharacterStream(2, new StringReader(text.toString()), text.length());
        ps.executeUpdate();
        // Updating an unrelated column rewrites the row, and the long values must still come back
        // with it.
        st.executeUpdate("UPDATE item SET qty = 1");
        ResultSet rs = one("SELECT pic, note FROM item");
        assertTrue(java.util.Arrays.equals(data, rs.getBinaryStream(1).readAllBytes()));
        // The buffer has room beyond the 3000 chars; the loop adds each read count to n until read
        // returns 0 or -1.
        char[] back = new char[4000];
        Reader r = rs.getCharacterStream(2);
        int n = 0;
        for (int k; (k = r.read(back, n, back.length - n)) > 0; n += k)
            ;
        assertEquals(text.toString(), new String(back, 0, n));
        // Deleting the row takes its long values with it, and the count is 1.
        assertEquals(1, st.executeUpdate("DELETE FROM item"));
    }

    @Test
    public void rowsOfValuesThatFitTheirColumnsAreStoredWholeAtAPageOf1024Bytes() throws Exception {
        // A second database, small, in the same folder, made with 1024-byte pages.
        Connection c = DriverTest.connect(home.getRoot(), "small;create=true;database.pagesize=1024");
        // Five 250-character values make a row larger than the 1024-byte page, yet each fits its
        // VARCHAR(250) column.
        String v = "v".repeat(250);
        // Two tables hold the same row, k with a primary key and n without; t.charAt(0) gives the
        // table name for the INSERT.
        for (String t : new String[] {"k (id INTEGER PRIMARY KEY", "n (id INTEGER"}) {
            c.createStatement().execute("CREATE TABLE " + t + ", a VARCHAR(250), b VARCHAR(250), c VARCHAR(250),"
                + " d VARCHAR(250), e VARCHAR(250))");
            PreparedStatement ps = c.prepareStatement("INSERT INTO " + t.charAt(0) + " VALUES (1, ?, ?, ?, ?, ?)");
            for (int i = 1; i <= 5; i++)
                ps.setString(i, v);
            ps.executeUpdate();
        }
        c.createStatement().execute("CREATE TABLE l (id VARCHAR(250) PRIMARY KEY)");
        // The same 250 characters used as the only key column are refused with 10066 at this page
        // size.
        failsWith(10066, () -> c.createStatement().executeUpdate("INSERT INTO l VALUES ('" + v + "')"));
        c.close();
        // reopened, its pages stay of 1024 bytes; the setting goes back to its default
        Connection again = DriverTest.connect(home.getRoot(), "small;database.pagesize=4096");
        // Each table must give back exactly one row: the id and five values, joined by spaces.
        for (String t : new String[] {"k", "n"})
            assertEquals(java.util.List.of(String.join(" ", "1", v, v, v, v, v)),
                DriverTest.rows(again.createStatement().executeQuery("SELECT * FROM " + t), " "));
        again.close();
    }

    @Test
    public void parameterAndStreamErrors() throws Exception {
        PreparedStatement ps = con.prepareStatement("INSERT INTO item (name, note) VALUES (?, ?)");
        // Index 3 is beyond the two placeholders: 86014.
        failsWith(86014, () -> ps.setString(3, "x"));
        // A stated length longer than the content is refused: 5 declared but 3 chars gives 25232,
        // and 4 declared but 2 bytes gives 25231.
        failsWith(25232, () -> ps.setCharacterStream(2, new StringReader("abc"), 5));
        failsWith(25231, () -> ps.setBinaryStream(2, new ByteArrayInputStream(new byte[2]), 4));
        ps.setString(1, "a");
        // Parameter 2 is still unset, so execution gives 25001; after clearParameters both are
        // unset and the code is the same.
        failsWith(25001, () -> ps.executeUpdate());
        ps.clearParameters();
        failsWith(25001, () -> ps.executeUpdate());
        // setNull counts as a set value, so the failure moves on to the NOT NULL check, 25204,
        // instead of 25001.
        ps.setNull(1, Types.VARCHAR);
        ps.setString(2, "x");
        failsWith(25204, () -> ps.executeUpdate());
    }

    /** Commits rows in a table, leaves one uncommitted and stops without closing. */
    public static class Crash {
        /**
         * Run in a child JVM by the recovery test. Under auto-commit, the INSERT and the UPDATE
         * each commit on their own; the last insert stays in an open transaction.
         */
        public static void main(String[] args) throws Exception {
            // No create=true here: it opens the database the test already made in the folder
            // passed as args[0].
            Connection c = DriverTest.connect(new java.io.File(args[0]), "rows");
            Statement s = c.createStatement();
            s.executeUpdate("INSERT INTO item (name, pic) VALUES ('a', NULL), ('b', NULL)");
            s.executeUpdate("UPDATE item SET name = 'c' WHERE name = 'b'");
            c.setAutoCommit(false);
            s.executeUpdate("INSERT INTO item (name) VALUES ('lost')");
            // halt stops the JVM without running shutdown hooks and without closing the
            // connection; its status 0 is what the test waits for.
            Runtime.getRuntime().halt(0);
        }
    }

    @Test
    public void committedRowsAreRecoveredFromTheLogAfterAStop() throws Exception {
        // Closed before the child starts, so only the child has the database open when it halts.
        con.close();
        Process child = DriverTest.java(Crash.class.getName(), home.getRoot().getPath()).inheritIO().start();
        assertEquals(0, child.waitFor());
        con = DriverTest.connect(home.getRoot(), "rows");
        st = con.createStatement();
        // Expects 'a', and 'b' renamed to 'c', both committed; the uncommitted 'lost' row must not
        // appear.
        ResultSet rs = st.executeQuery("SELECT id, name FROM item");
        assertTrue(rs.next());
        assertEquals("a", rs.getString(2));
        assertTrue(rs.next());
        assertEquals("c", rs.getString(2));
        assertFalse(rs.next());
    }

    @Test
    public void rolledBackRowsAreGoneAndCommittedRowsStayAfterReopening() throws Exception {
        // 'gone' is rolled back. 'kept' and table other are committed together. 'open' starts a
        // new transaction that is never committed before close, so after reopening only 'kept'
        // remains.
        con.setAutoCommit(false);
        st.executeUpdate("INSERT INTO item (name) VALUES ('gone')");
        con.rollback();
        st.executeUpdate("INSERT INTO item (name) VALUES ('kept')");
        st.executeUpdate("CREATE TABLE other (k INTEGER)");
        con.commit();
        st.executeUpdate("INSERT INTO item (name) VALUES ('open')");
        con.close();
        con = DriverTest.connect(home.getRoot(), "rows");
        st = con.createStatement();
        ResultSet rs = st.executeQuery("SELECT id, name FROM item");
        assertTrue(rs.next());
        assertEquals("kept", rs.getString(2));
        assertFalse(rs.next());
        // The query succeeds, so the CREATE TABLE survived the reopen, and the table is empty.
        assertFalse(st.executeQuery("SELECT * FROM other").next());
    }

    @Test
    public void aRowOfValuesNotOneToAColumnIs15039() throws Exception {
        // 15039 whether a row has more values than columns or fewer, and nothing is stored either
        // way.
        failsWith(15039, () -> st.execute("INSERT INTO item (name) VALUES ('a', 'b')"));
        failsWith(15039, () -> st.execute("INSERT INTO item (name, code) VALUES ('a')"));
        assertFalse(st.executeQuery("SELECT * FROM item").next());
    }
}
