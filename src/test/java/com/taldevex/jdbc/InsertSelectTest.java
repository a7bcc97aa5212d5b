/*
 * Runs INSERT … SELECT through the driver. Before each test a fresh database ins gets table src
 * with four rows (one with a NULL price), table keyed with a primary key and a price defaulting to
 * 9, and table plain with CHAR(3) and INTEGER columns and no key. rows() renders a query as rows
 * of values joined by "|", each ending in ";", so the tests compare whole tables as one string.
 * Failed statements are checked by error code, and then by the tables still being empty.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * INSERT INTO t [(columns)] SELECT ... through the driver, into a table with a primary
 * key and into one without.
 */
public class InsertSelectTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Reassigned when a test reopens the database; close() closes whichever connection is current.
     */
    private Connection con;
    private Statement st;

    @Before
    public void open() throws Exception {
        con = DriverTest.connect(home.getRoot(), "ins;create=true");
        st = con.createStatement();
        st.execute("CREATE TABLE src (id INTEGER PRIMARY KEY, name VARCHAR(10), price NUMERIC(5,2))");
        st.execute("INSERT INTO src VALUES (1, 'a', 1.50), (2, 'b', 2.25), (3, 'c', NULL), (4, 'dd', 4)");
        st.execute("CREATE TABLE keyed (id INTEGER PRIMARY KEY, name VARCHAR(10), price NUMERIC(5,2) DEFAULT 9)");
        st.execute("CREATE TABLE plain (name CHAR(3), id INTEGER)");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    /** The rows of a query, each as "v|v|...". */
    private String rows(String sql) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (String row : DriverTest.rows(st.executeQuery(sql), "|"))
            sb.append(row).append(';');
        return sb.toString();
    }

    @Test
    public void selectedRowsAreStoredAndSurviveCommitCloseAndReopen() throws Exception {
        // id > 1 and name other than dd selects ids 2 and 3, so two rows, and the NULL price stays
        // NULL.
        assertEquals(2, st.executeUpdate("INSERT INTO keyed SELECT * FROM src WHERE id > 1 AND name <> 'dd'"));
        assertEquals("2|b|2.25;3|c|null;", rows("SELECT * FROM keyed"));
        // price > 1 holds for 1.50, 2.25 and 4 but not NULL, so ids 1, 2 and 4 give ids 10, 20 and
        // 40. The column list is in the reverse of the table's order.
        assertEquals(3, st.executeUpdate("INSERT INTO plain (id, name) SELECT id * 10, name FROM src WHERE price > 1"));
        con.close();
        con = DriverTest.connect(home.getRoot(), "ins");
        st = con.createStatement();
        assertEquals("2|b|2.25;3|c|null;", rows("SELECT * FROM keyed"));
        // CHAR(3) pads the stored names to three characters.
        assertEquals("a  |10;b  |20;dd |40;", rows("SELECT * FROM plain"));
    }

    @Test
    public void aRollbackRemovesTheRows() throws Exception {
        // With autocommit off, both inserts belong to one transaction that the rollback undoes.
        // The price left out of keyed takes its default 9.
        con.setAutoCommit(false);
        st.executeUpdate("INSERT INTO keyed (id, name) SELECT id, name FROM src");
        st.executeUpdate("INSERT INTO plain SELECT name, id FROM src");
        assertEquals("1|a|9;2|b|9;3|c|9;4|dd|9;", rows("SELECT * FROM keyed"));
        con.rollback();
        assertEquals("", rows("SELECT * FROM keyed"));
        assertEquals("", rows("SELECT * FROM plain"));
    }

    @Test
    public void aQueryOfNoRowsInsertsNone() throws Exception {
        assertEquals(0, st.executeUpdate("INSERT INTO keyed SELECT * FROM src WHERE id > 9"));
        assertEquals(0, st.executeUpdate("INSERT INTO plain SELECT name, id FROM src WHERE name LIKE 'x%'"));
        assertEquals("", rows("SELECT * FROM keyed") + rows("SELECT * FROM plain"));
    }

    @Test
    public void columnsOfOtherTypesAreRefusedByTheTypeCheck() throws Exception {
        // A name cannot go into the integer id: 25205. Selecting one column for two-column plain
        // gives 15039 instead.
        failsWith(25205, () -> st.executeUpdate("INSERT INTO keyed SELECT name, name, price FROM src"));
        failsWith(25205, () -> st.executeUpdate("INSERT INTO plain (id) SELECT name FROM src"));
        failsWith(15039, () -> st.executeUpdate("INSERT INTO plain SELECT id FROM src"));
        assertEquals("", rows("SELECT * FROM keyed") + rows("SELECT * FROM plain"));
    }

    @Test
    public void aDatetimeIntoACharacterColumnIs25205ThroughEveryStatement() throws Exception {
        // A date, time or timestamp into a character column is refused with 25205 through INSERT …
        // SELECT, INSERT … VALUES, UPDATE and a prepared statement alike. No table changes.
        st.execute("CREATE TABLE dated (d DATE)");
        st.executeUpdate("INSERT INTO dated VALUES (CURRENT_DATE)");
        failsWith(25205, () -> st.executeUpdate("INSERT INTO plain (name) SELECT d FROM dated"));
        failsWith(25205, () -> st.executeUpdate("INSERT INTO keyed (id, name) VALUES (5, CURRENT_TIME)"));
        failsWith(25205, () -> st.executeUpdate("UPDATE src SET name = CURRENT_TIMESTAMP"));
        failsWith(25205, () -> con.prepareStatement("INSERT INTO plain (name) VALUES (CURRENT_DATE)").executeUpdate());
        assertEquals("", rows("SELECT * FROM keyed") + rows("SELECT * FROM plain"));
        assertEquals("a;b;c;dd;", rows("SELECT name FROM src"));
    }

    @Test
    public void aKeyTwiceOrAlreadyThereIsRefusedAndAParameterTakesItsValue() throws Exception {
        st.executeUpdate("INSERT INTO keyed VALUES (2, 'x', 0)");
        // Key 2 is already there, so the whole statement is refused. Selecting the constant 7 for
        // all four rows repeats one key and is refused too.
        failsWith(26803, () -> st.executeUpdate("INSERT INTO keyed SELECT * FROM src"));
        failsWith(26803, () -> st.executeUpdate("INSERT INTO keyed (id) SELECT 7 FROM src"));
        // With 10 and 4, row 4 is stored as 14; with 10 and 3, row 3 as 13. Both take the default
        // price 9, and the failed statements leave only row 2.
        PreparedStatement ps = con.prepareStatement("INSERT INTO keyed (id, name) SELECT id + ?, name FROM src WHERE id = ?");
        ps.setInt(1, 10);
        ps.setInt(2, 4);
        assertEquals(1, ps.executeUpdate());
        ps.setInt(2, 3);
        assertEquals(1, ps.executeUpdate());
        assertEquals("2|x|0;13|c|9;14|dd|9;", rows("SELECT * FROM keyed"));
    }

    @Test
    public void rowsLongerThanAPieceOfTheTemporaryTableComeWhole() throws Exception {
        st.execute("CREATE TABLE longs (n VARCHAR(2000))");
        PreparedStatement ps = con.prepareStatement("INSERT INTO longs VALUES (?)");
        ps.setString(1, "x".repeat(1800));
        ps.executeUpdate();
        ps.setString(1, "y".repeat(5));
        ps.executeUpdate();
        // Selecting from the table being filled copies only the two rows already there, giving
        // four. The 1800-character row must come through whole.
        assertEquals(2, st.executeUpdate("INSERT INTO longs SELECT n FROM longs"));
        assertEquals("x".repeat(1800) + ";yyyyy;" + "x".repeat(1800) + ";yyyyy;", rows("SELECT * FROM longs"));
    }

    @Test
    public void aJoinsColumnsComeFromTheTablesTheyName() throws Exception {
        st.execute("CREATE TABLE tag (id INTEGER, label CHAR(3))");
        st.executeUpdate("INSERT INTO tag VALUES (2, 'two'), (4, 'fou')");
        // src.id = tag.id matches ids 2 and 4, and each selected column is taken from the table it
        // names.
        assertEquals(2, st.executeUpdate("INSERT INTO plain SELECT tag.label, src.id FROM src, tag WHERE src.id = tag.id"));
        assertEquals("two|2;fou|4;", rows("SELECT * FROM plain"));
    }
}
