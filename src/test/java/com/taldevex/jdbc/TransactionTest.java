/*
 * Tests transaction control on one connection, driven both through JDBC methods and through SQL
 * statements, plus how unknown or malformed SQL is reported. The connection is cast to the
 * driver's jdbcConnection to read the current transaction object and its id, which must be null
 * once a transaction ends. START TRANSACTION options are checked against the transaction's
 * toString text. Isolation is tested between two connections on one database, where a short
 * lock.timeout turns a lock wait into error 84000.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Transactions through the driver and as SQL, and SQL the engine does not know.
 */
public class TransactionTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Typed as jdbcConnection for getCurrentTransaction, getCurrentTransactionId and
     * setTransactionName.
     */
    private jdbcConnection con;
    private Statement st;

    @Before
    public void open() throws Exception {
        con = (jdbcConnection) DriverTest.connect(home.getRoot(), "tx;create=true");
        st = con.createStatement();
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    @Test
    public void startTransactionTakesEachOptionAndCommitOrRollbackEndsIt() throws Exception {
        con.setAutoCommit(false);
        String[] starts = {
            "START TRANSACTION",
            "start transaction isolation level read uncommitted",
            "START TRANSACTION ISOLATION LEVEL SERIALIZABLE, READ WRITE",
            "START TRANSACTION READ ONLY, ISOLATION LEVEL REPEATABLE READ",
            "START TRANSACTION DIAGNOSTICS SIZE 5, ISOLATION LEVEL READ COMMITTED;",
        };
        // (type = isolation level, isolation = access mode 1 read-only / 2 read-write)
        String[] made = {"type 4, isolation 2, access 1", "type 3, isolation 1, access 1",
                         "type 1, isolation 2, access 1", "type 2, isolation 1, access 1",
                         "type 4, isolation 2, access 5"};
        // Each end matches the start at the same index and mixes case and the optional WORK; the
        // last start also shows that a trailing semicolon is accepted.
        String[] ends = {"COMMIT", "ROLLBACK", "COMMIT WORK", "ROLLBACK WORK", "commit"};
        for (int i = 0; i < starts.length; i++) {
            st.execute(starts[i]);
            // The assertion message is the statement itself, so a failure names the start that
            // went wrong.
            assertTrue(starts[i], con.getCurrentTransaction().toString().endsWith("(" + made[i] + ")"));
            st.execute(ends[i]);
            assertNull(ends[i], con.getCurrentTransaction());
        }
    }

    @Test
    public void aSecondStartIs25402AndABadComboIs25021() throws Exception {
        con.setAutoCommit(false);
        st.execute("START TRANSACTION");
        // A start while a transaction is open gives 25402.
        failsWith(25402, () -> st.execute("START TRANSACTION"));
        st.execute("ROLLBACK");
        // READ UNCOMMITTED with READ WRITE is refused with 25021, and no transaction is left
        // behind.
        failsWith(25021, () -> st.execute("START TRANSACTION ISOLATION LEVEL READ UNCOMMITTED, READ WRITE"));
        assertNull(con.getCurrentTransaction());
    }

    @Test
    public void jdbcTransactionControl() throws Exception {
        assertTrue(con.getAutoCommit());
        con.setAutoCommit(false);
        assertFalse(con.getAutoCommit());
        // Each of the four standard levels must come back unchanged from getTransactionIsolation.
        int[] levels = {Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
                        Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE};
        for (int level : levels) {
            con.setTransactionIsolation(level);
            assertEquals(level, con.getTransactionIsolation());
        }
        // 3 is not one of the JDBC level constants (1, 2, 4 and 8), so it is refused with 25405.
        failsWith(25405, () -> con.setTransactionIsolation(3));
        con.setReadOnly(true);
        assertTrue(con.isReadOnly());
        con.setReadOnly(false);
        // The name is then read from the current transaction, which must exist at this point.
        con.setTransactionName("nightly");
        assertEquals("nightly", con.getCurrentTransaction().getTransactionName().asString());
        int first = con.getCurrentTransactionId();
        assertTrue(first > 0);
        con.commit();
        con.setTransactionName("again");
        int second = con.getCurrentTransactionId();
        // After commit, naming starts a transaction with a new id.
        assertTrue(second != first);
        con.rollback();
        assertNull(con.getCurrentTransaction());
    }

    @Test
    public void everyStatementFactoryGivesAStatementThatRuns() throws Exception {
        // Forward-only, read-only, close-at-commit: the plain options, used with each factory
        // overload.
        int t = ResultSet.TYPE_FORWARD_ONLY, c = ResultSet.CONCUR_READ_ONLY, h = ResultSet.CLOSE_CURSORS_AT_COMMIT;
        Statement[] made = {con.createStatement(t, c), con.createStatement(t, c, h)};
        for (Statement s : made)
            assertFalse(s.execute("COMMIT"));
        PreparedStatement[] prepared = {
            con.prepareStatement("COMMIT"), con.prepareStatement("COMMIT", Statement.NO_GENERATED_KEYS),
            con.prepareStatement("COMMIT", t, c), con.prepareStatement("COMMIT", t, c, h),
            con.prepareCall("{COMMIT}"), con.prepareCall("{COMMIT}", t, c), con.prepareCall("{COMMIT}", t, c, h)};
        for (PreparedStatement s : prepared)
            assertEquals(0, s.executeUpdate());
        // Holdability cannot be changed: 86009, with a message naming setHoldability.
        String message = failsWith(86009, () -> con.setHoldability(h)).getMessage();
        assertTrue(message, message.contains("setHoldability"));
    }

    @Test
    public void sqlTheEngineDoesNotKnowIsAParseError() throws Exception {
        // 10001 for a statement the engine does not know, for trailing words and for empty text;
        // 10005 for a missing level or a size too large; 10004 for a stray character; 10003 for an
        // unclosed string.
        failsWith(10001, () -> st.execute("DROP TABLE nowhere"));
        failsWith(10001, () -> st.execute("START TRANSACTION READ ONLY garbage"));
        failsWith(10005, () -> st.execute("START TRANSACTION ISOLATION LEVEL"));
        failsWith(10005, () -> st.execute("START TRANSACTION DIAGNOSTICS SIZE 99999999999"));
        failsWith(10004, () -> st.execute("COMMIT #"));
        failsWith(10003, () -> st.execute("COMMIT 'open"));
        failsWith(10001, () -> st.execute(""));
        // After all those errors the connection still runs a statement.
        st.execute("COMMIT");
    }

    @Test
    public void aReadOnlyTransactionRefusesAWriteWith25407() throws Exception {
        st.execute("CREATE TABLE ro (n INTEGER)");
        con.setReadOnly(true);
        // Under setReadOnly the write is refused with 25407, as it is in a transaction started
        // READ ONLY.
        failsWith(25407, () -> st.execute("INSERT INTO ro VALUES (1)"));
        con.setReadOnly(false);
        con.setAutoCommit(false);
        st.execute("START TRANSACTION READ ONLY");
        failsWith(25407, () -> st.execute("DELETE FROM ro"));
        st.execute("ROLLBACK");
    }

    @Test
    public void aReaderNeverSeesAnotherTransactionsUncommittedChange() throws Exception {
        st.execute("CREATE TABLE acct (id INTEGER PRIMARY KEY, n INTEGER)");
        // A second connection to the same database; lock.timeout=200 makes a blocked read fail
        // with 84000 rather than keep waiting.
        jdbcConnection b = (jdbcConnection) DriverTest.connect(home.getRoot(), "tx;lock.timeout=200");
        Statement bst = b.createStatement();
        con.setAutoCommit(false);
        st.execute("INSERT INTO acct VALUES (1, 5)");
        // A's own uncommitted row is visible to A.
        assertEquals(List.of("1 5"), DriverTest.rows(st.executeQuery("SELECT * FROM acct"), " "));
        // READ COMMITTED (the default) waits for A's exclusive lock; READ UNCOMMITTED takes no lock
        failsWith(84000, () -> bst.executeQuery("SELECT * FROM acct"));
        b.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        assertEquals(List.of("1 5"), DriverTest.rows(bst.executeQuery("SELECT * FROM acct"), " "));
        con.commit();
        b.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        // Once A has committed, READ COMMITTED sees the row as well.
        assertEquals(List.of("1 5"), DriverTest.rows(bst.executeQuery("SELECT * FROM acct"), " "));
        // REPEATABLE READ holds its shared lock until it ends, so a writer waits; READ COMMITTED does not
        b.setAutoCommit(false);
        bst.execute("START TRANSACTION ISOLATION LEVEL REPEATABLE READ");
        bst.executeQuery("SELECT * FROM acct");
        failsWith(84000, () -> st.execute("INSERT INTO acct VALUES (2, 6)"));
        b.commit();
        bst.executeQuery("SELECT * FROM acct");
        // After B commits, its next read at READ COMMITTED no longer blocks A, so the insert that
        // timed out before succeeds.
        st.execute("INSERT INTO acct VALUES (2, 6)");
        con.commit();
        b.close();
    }

    @Test
    public void aRepeatedOptionWordIsAParseError() throws Exception {
        // ISOLATION given a second time in one statement is a parse error, 10001.
        failsWith(10001, () -> st.execute("START TRANSACTION ISOLATION LEVEL SERIALIZABLE, ISOLATION READ ONLY"));
    }
}
