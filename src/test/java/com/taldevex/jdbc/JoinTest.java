/*
 * Runs joins, key lookups, LIKE filters and plan directives against a new database in a JUnit
 * temporary folder, opened through DriverTest.connect before each test and closed after it. open
 * builds three tables with gaps on purpose: employee dan has a NULL dept, and dept 3 has no site.
 * These gaps give inner joins rows to drop and outer joins rows to fill with nulls. Each test
 * compares the text from the rows helper, which sorts the rows, with an expected string, so the
 * engine's row order never matters. Several tests state one query in different table or condition
 * orders and expect the same text.
 */
package com.taldevex.jdbc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Queries of several tables, index scans and plan directives through the driver.
 */
public class JoinTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Connection con;
    private Statement st;

    @Before
    public void open() throws Exception {
        // The temporary folder is new for each test, so each test creates its database from empty
        // and needs no cleanup between tests.
        con = DriverTest.connect(home.getRoot(), "joins;create=true");
        st = con.createStatement();
        st.execute("CREATE TABLE dept (id INTEGER PRIMARY KEY, name VARCHAR(10))");
        st.execute("CREATE TABLE emp (id INTEGER PRIMARY KEY, name VARCHAR(10), dept INTEGER)");
        st.execute("CREATE TABLE site (dept INTEGER, city VARCHAR(10))");
        st.executeUpdate("INSERT INTO dept VALUES (1, 'sales'), (2, 'it'), (3, 'hr')");
        // dan's NULL dept matches no dept.id, so inner joins leave him out and LEFT JOIN keeps him
        // with a null department name.
        st.executeUpdate("INSERT INTO emp VALUES (10, 'ann', 1), (11, 'bob', 2), (12, 'cy', 1), (13, 'dan', NULL)");
        // Only depts 1 and 2 get a site, which leaves dept 3 as the unmatched row in the outer
        // join tests.
        st.executeUpdate("INSERT INTO site VALUES (1, 'oslo'), (2, 'rome')");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    /** The rows of a query, each its values joined by ":", sorted and joined by ",". */
    private String rows(String sql) throws Exception {
        // The TreeSet sorts rows as strings and merges identical rows, so a duplicate row would
        // show once. A result with no rows gives "". String order puts "-1" before "-5" and "15"
        // before "2", as the num test below expects.
        return String.join(",", new java.util.TreeSet<String>(DriverTest.rows(st.executeQuery(sql), ":")));
    }

    @Test
    public void twoTablesJoinInEitherOrder() throws Exception {
        String want = "ann:sales,bob:it,cy:sales";
        assertEquals(want, rows("SELECT emp.name, dept.name FROM emp, dept WHERE emp.dept = dept.id"));
        // The same join with tables and equality sides swapped must give identical rows.
        assertEquals(want, rows("SELECT emp.name, dept.name FROM dept, emp WHERE dept.id = emp.dept"));
    }

    @Test
    public void threeTablesJoinInAnyOrder() throws Exception {
        String want = "ann:oslo,bob:rome,cy:oslo";
        assertEquals(want, rows("SELECT emp.name, city FROM emp, dept, site WHERE emp.dept = dept.id AND site.dept = dept.id"));
        assertEquals(want, rows("SELECT emp.name, city FROM site, emp, dept WHERE site.dept = dept.id AND dept.id = emp.dept"));
        // emp.id > 11 leaves cy and dan. dan has no dept, and cy's dept 1 is 'sales', which
        // matches 's%' and has site oslo, so only "cy:oslo" remains.
        assertEquals("cy:oslo", rows("SELECT emp.name, city FROM dept, site, emp WHERE site.dept = dept.id AND dept.id = emp.dept AND emp.id > 11 AND dept.name LIKE 's%'"));
    }

    @Test
    public void leftOuterJoinKeepsUnmatchedRowsWithNulls() throws Exception {
        assertEquals("1:oslo,2:rome,3:null",
            rows("SELECT dept.id, city FROM dept LEFT OUTER JOIN site ON site.dept = dept.id"));
        assertEquals("ann:sales,bob:it,cy:sales,dan:null",
            rows("SELECT emp.name, dept.name FROM emp LEFT JOIN dept ON emp.dept = dept.id"));
        // the WHERE clause applies after the join, to the rows of NULLs too
        assertEquals("3:null", rows("SELECT dept.id, city FROM dept LEFT JOIN site ON site.dept = dept.id WHERE dept.id > 2"));
        // an ON condition on the outer table decides matches, not rows
        assertEquals("1:oslo,2:null,3:null",
            rows("SELECT dept.id, city FROM dept LEFT JOIN site ON site.dept = dept.id AND dept.id = 1"));
    }

    @Test
    public void keyConditionsGiveTheRowsOfAFullScan() throws Exception {
        // Conditions on the primary key must return what a scan of every row would return, for
        // equality, ranges, open bounds and a key that is absent.
        assertEquals("11:bob", rows("SELECT id, name FROM emp WHERE id = 11"));
        assertEquals("11:bob,12:cy", rows("SELECT id, name FROM emp WHERE id > 10 AND id <= 12"));
        assertEquals("10:ann,11:bob", rows("SELECT id, name FROM emp WHERE id < 12"));
        assertEquals("", rows("SELECT id FROM emp WHERE id = 99"));
        st.execute("CREATE TABLE num (id INTEGER PRIMARY KEY)");
        st.executeUpdate("INSERT INTO num VALUES (-300), (-30), (-5), (-1), (0), (2), (15), (100), (1000)");
        // The range keeps -5 through 15 and leaves out 100, which gives -5,-1,0,2,15. The helper
        // sorts these as strings into "-1,-5,0,15,2".
        assertEquals("-1,-5,0,15,2", rows("SELECT id FROM num WHERE id >= -5 AND id < 100 AND id <> 100"));
        assertEquals("-1,-30,-300,-5", rows("SELECT id FROM num WHERE id < 0"));
        assertEquals("100,1000", rows("SELECT id FROM num WHERE id > 15"));
    }

    @Test
    public void likeOnAKeyGivesTheRowsOfAFullScan() throws Exception {
        st.execute("CREATE TABLE word (w VARCHAR(10) PRIMARY KEY)");
        // 'aab' and 'xabz' contain "ab" without starting with it, so a prefix pattern must skip
        // them, and 'b' sorts between the matches and the rest.
        st.executeUpdate("INSERT INTO word VALUES ('abc'), ('ab'), ('abd'), ('b'), ('aab'), ('xabz')");
        assertEquals("ab,abc,abd", rows("SELECT w FROM word WHERE w LIKE 'ab%'"));
        // A pattern with text after the % still filters on the remainder, so of the three 'ab'
        // words only 'abd' ends in d.
        assertEquals("abd", rows("SELECT w FROM word WHERE w LIKE 'ab%d'"));
    }

    @Test
    public void qualifiedColumnsMustNameATableOfTheQuery() throws Exception {
        // A qualifier naming a table missing from FROM gives 15009, the code for an unknown table.
        // A real table qualifying a column it lacks gives 15004, the code for an unknown column.
        DriverTest.failsWith(15009, () -> st.executeQuery("SELECT site.city FROM emp, dept"));
        DriverTest.failsWith(15004, () -> st.executeQuery("SELECT dept.dept FROM emp, dept"));
        // Unqualified dept exists only in site and id only in dept, so each name resolves to its
        // one table without a qualifier.
        assertEquals("oslo:1,rome:2", rows("SELECT city, id FROM site, dept WHERE dept = id"));
    }

    @Test
    public void queriesWithDirectivesRun() throws Exception {
        assertEquals("11:bob", rows("SELECT /*+ COLUMN(ID) ORDINAL(NAME 2) GROUP(ID NAME) ENABLE */ id, name FROM emp WHERE id = 11"));
        assertEquals("11:bob", rows("SELECT /*+ MEMBER(NAME X) ORDINAL DISABLE */ id, name FROM emp WHERE id = 11"));
    }

    @Test
    public void badDirectivesAreSkipped() throws Exception {
        // Unknown columns, out-of-range ordinals and stray symbols in a hint are skipped rather
        // than refused, and the query still returns its one row.
        assertEquals("11:bob", rows("SELECT /*+ COLUMN(NOSUCH) ORDINAL(NAME 9) */ id, name FROM emp WHERE id = 11"));
        assertEquals("11:bob", rows("SELECT /*+ FOO COLUMN(ID 12) ) # GROUP( */ id, name FROM emp WHERE id = 11"));
        assertEquals("11:bob", rows("SELECT /*+ # */ id, name FROM emp WHERE id = 11"));
    }
}
