/*
 * Tests XA branches, table backup and restore, lock listing, log switching and the licence state,
 * all through methods of jdbcConnection. A branch moves through start, end and prepare, then
 * commit or rollback, each call taking format id 1 plus byte arrays for the global and branch ids.
 * recover returns the prepared branches encoded by transxnXid.xidArrayToBytes, which the tests
 * compare with an expected encoding. The class's own main runs in a child JVM to leave a prepared
 * branch behind after the JVM halts. Each test starts with database xa holding table T, in a new
 * folder.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.PageZero;
import com.taldevex.dpage.PageZeroFactory;
import com.taldevex.tools.toolsBackupTable;
import com.taldevex.transxn.transxnXid;
import com.taldevex.wal.LogManager;
import com.taldevex.wal.Lsn;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.XAResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XA branches, backup and restore of tables, and diagnostics through the driver.
 */
public class XaBackupTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private jdbcConnection con;
    /**
     * Two fixed id pairs, so a test can hold one prepared branch next to one that is not.
     */
    private final byte[] g1 = "global 1".getBytes(), b1 = "branch 1".getBytes();
    private final byte[] g2 = "global 2".getBytes(), b2 = "branch 2".getBytes();

    @Before
    public void open() throws Exception {
        con = connect("xa;create=true");
        con.createStatement().execute("CREATE TABLE T (NAME VARCHAR(10), ID INTEGER PRIMARY KEY)");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    private jdbcConnection connect(String rest) throws Exception {
        return (jdbcConnection) DriverTest.connect(home.getRoot(), rest);
    }

    /**
     * Static so that main, which has no open test, can call it; true when exactly one row went in.
     */
    private static boolean insert(Connection c, String name, int id) throws Exception {
        PreparedStatement ps = c.prepareStatement("INSERT INTO T VALUES (?, ?)");
        ps.setString(1, name);
        ps.setInt(2, id);
        return ps.executeUpdate() == 1;
    }

    private boolean insert(String name, int id) throws Exception {
        return insert(con, name, id);
    }

    /**
     * True when some row matches both the name and the id.
     */
    private boolean exists(String name, int id) throws Exception {
        PreparedStatement ps = con.prepareStatement("SELECT ID FROM T WHERE NAME = ? AND ID = ?");
        ps.setString(1, name);
        ps.setInt(2, id);
        return ps.executeQuery().next();
    }

    private void begin() throws Exception {
        con.createStatement().execute("START TRANSACTION");
    }

    @Test
    public void aBranchPreparedAndCommittedKeepsItsRows() throws Exception {
        // start returns a positive value for a new branch.
        assertTrue(con.start(1, g1, b1, XAResource.TMNOFLAGS) > 0);
        assertTrue(insert("X", 1));
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        // prepare gives XA_OK for a branch that wrote a row; one that wrote nothing gives
        // XA_RDONLY.
        assertEquals(XAResource.XA_OK, con.prepare(1, g1, b1));
        con.commit(1, g1, b1, false);
        con.close();
        // Reopening shows the committed row was stored, not only held in this connection.
        con = connect("xa");
        assertTrue(exists("X", 1));
    }

    @Test
    public void aBranchRolledBackAfterPrepareLosesItsRows() throws Exception {
        con.start(1, g1, b1, XAResource.TMNOFLAGS);
        assertTrue(insert("X", 1));
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        assertEquals(XAResource.XA_OK, con.prepare(1, g1, b1));
        con.rollback(1, g1, b1);
        assertFalse(exists("X", 1));
        // Once rolled back, the branch is no longer listed, and recover returns the encoding of an
        // empty list.
        assertArrayEquals(transxnXid.xidArrayToBytes(new Object[0]), con.recover(XAResource.TMSTARTRSCAN));
    }

    @Test
    public void aPreparedBranchKeepsItsLockUntilCommitted() throws Exception {
        jdbcConnection reader = connect("xa;lock.timeout=200");
        con.start(1, g1, b1, XAResource.TMNOFLAGS);
        insert("X", 1);
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        con.prepare(1, g1, b1);
        // The prepared branch keeps its exclusive lock, so the reader times out with 84000 until
        // the commit.
        failsWith(84000, () -> reader.createStatement().executeQuery("SELECT * FROM T"));
        con.commit(1, g1, b1, false);
        assertTrue(reader.createStatement().executeQuery("SELECT * FROM T").next());
        reader.close();
    }

    @Test
    public void recoverListsThePreparedBranchOnlyAndItOutlivesItsConnection() throws Exception {
        con.start(1, g1, b1, XAResource.TMNOFLAGS);
        insert("X", 1);
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        // The g2 branch is ended but never prepared, so recover lists g1 alone.
        con.start(1, g2, b2, XAResource.TMNOFLAGS);
        con.end(1, g2, b2, XAResource.TMSUCCESS);
        con.prepare(1, g1, b1);
        byte[] onlyFirst = transxnXid.xidArrayToBytes(new Object[] {new transxnXid(1, g1, b1)});
        assertArrayEquals(onlyFirst, con.recover(XAResource.TMSTARTRSCAN));
        con.close();
        con = connect("xa");
        // After a reopen the prepared g1 is still listed, and it can be committed from the new
        // connection.
        assertArrayEquals(onlyFirst, con.recover(XAResource.TMSTARTRSCAN));
        con.rollback(1, g2, b2);
        con.commit(1, g1, b1, false);
        assertTrue(exists("X", 1));
    }

    @Test
    public void aPreparedBranchOutlivesAStoppedProcess() throws Exception {
        con.close();
        // Runs this class's main with the folder path as args[0]; the connection is closed first
        // so only the child has the database open.
        Process child = DriverTest.java(XaBackupTest.class.getName(), home.getRoot().getPath()).inheritIO().start();
        assertEquals(0, child.waitFor());
        con = connect("xa;lock.timeout=200");
        // the branch brought back keeps its lock: its row is not read until it is committed
        failsWith(84000, () -> exists("X", 1));
        assertArrayEquals(transxnXid.xidArrayToBytes(new Object[] {new transxnXid(1, g1, b1)}),
                con.recover(XAResource.TMSTARTRSCAN));
        con.commit(1, g1, b1, false);
        con.close();
        con = connect("xa");
        assertTrue(exists("X", 1));
        assertArrayEquals(transxnXid.xidArrayToBytes(new Object[0]), con.recover(XAResource.TMSTARTRSCAN));
    }

    /** The stopped process: prepares a branch that inserted row X 1, then halts. */
    public static void main(String[] args) throws Exception {
        // The instance is made only to read its g1 and b1 fields.
        XaBackupTest t = new XaBackupTest();
        jdbcConnection c = (jdbcConnection) DriverTest.connect(new File(args[0]), "xa");
        c.start(1, t.g1, t.b1, XAResource.TMNOFLAGS);
        insert(c, "X", 1);
        c.end(1, t.g1, t.b1, XAResource.TMSUCCESS);
        c.prepare(1, t.g1, t.b1);
        // halt leaves the branch prepared, with neither commit nor rollback and no close.
        Runtime.getRuntime().halt(0);
    }

    @Test
    public void branchCallsOutOfTurnAreRefused() throws Exception {
        con.start(1, g1, b1, XAResource.TMNOFLAGS);
        // A second start while g1 is active gives 25027; prepare before end gives 25025.
        failsWith(25027, () -> con.start(1, g2, b2, XAResource.TMNOFLAGS));
        failsWith(25025, () -> con.prepare(1, g1, b1));
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        // A branch that has ended cannot be started again with TMNOFLAGS (25024), and commit
        // before prepare gives 25025.
        failsWith(25024, () -> con.start(1, g1, b1, XAResource.TMNOFLAGS));
        failsWith(25025, () -> con.commit(1, g1, b1, false));
        assertEquals(XAResource.XA_RDONLY, con.prepare(1, g1, b1));
        // The read-only prepare finished the branch, so rollback finds nothing and gives 25025.
        failsWith(25025, () -> con.rollback(1, g1, b1));
    }

    /** Makes table SALES holding the value 1. */
    private void makeTable() throws Exception {
        con.createStatement().execute("CREATE TABLE SALES (V INTEGER)");
        addRecord(1);
    }

    private void addRecord(int value) throws Exception {
        PreparedStatement ps = con.prepareStatement("INSERT INTO SALES VALUES (?)");
        ps.setInt(1, value);
        ps.executeUpdate();
    }

    /**
     * Collects V in the order the query returns rows.
     */
    private List<Object> values() throws Exception {
        List<Object> l = new ArrayList<Object>();
        for (ResultSet rs = con.createStatement().executeQuery("SELECT V FROM SALES"); rs.next();) {
            l.add(rs.getInt(1));
        }
        return l;
    }

    @Test
    public void aTableBackedUpChangedAndRestoredHasItsBackedUpRows() throws Exception {
        makeTable();
        File dir = home.newFolder("backup");
        List<String> told = new ArrayList<String>();
        // Names SALES as the only table to copy, into dir.
        toolsBackupTable sales = new toolsBackupTable(new String[] {"SALES"}, dir.getPath());
        // Both calls return the number of tables handled, here 1, and pass each table name to the
        // callback, so told ends with SALES twice.
        assertEquals(1, con.backupTables(sales, told::add));
        assertTrue(dir.list().length > 0);
        addRecord(2);
        assertEquals(List.of(1, 2), values());
        assertEquals(1, con.restoreTables(sales, told::add));
        // Restore replaces the table with its backed-up rows, dropping the 2 added after the
        // backup.
        assertEquals(List.of(1), values());
        assertEquals(List.of("SALES", "SALES"), told);
        con.close();
        // Reopening shows the restored content is what was stored.
        con = connect("xa");
        assertEquals(List.of(1), values());
    }

    @Test
    public void aDestinationHoldingTheFilesIsRefused() throws Exception {
        makeTable();
        toolsBackupTable sales = new toolsBackupTable(new String[] {"SALES"}, home.newFolder("backup").getPath());
        con.backupTables(sales, name -> { });
        try {
            // This callback would fail the test if called, so the refusal with 25032 comes before
            // any table is handled.
            con.backupTables(sales, name -> fail());
            fail();
        } catch (dbexcpException e) {
            assertEquals(25032, e.getErrorCode());
        }
    }

    @Test
    public void showLocksNamesALockHeldByAnOpenTransaction() throws Exception {
        con.setAutoCommit(false);
        insert("X", 1);
        String locks = con.showLocks();
        // The listing starts with the id of the transaction holding the lock, followed by a space.
        assertTrue(locks, locks.startsWith("transaction " + con.getCurrentTransactionId() + " "));
        assertTrue(locks, locks.contains("exclusive"));
        con.rollback();
        // Rollback releases the lock, and the listing becomes empty.
        assertEquals("", con.showLocks());
    }

    @Test
    public void afterSwitchLogFileTheLsnsCarryTheNextLogId() throws Exception {
        // LogManager.getInstance gives the current log position before and after the switch.
        Lsn before = LogManager.getInstance().getCurrentLsn();
        con.switchLogFile();
        insert("X", 1);
        Lsn after = LogManager.getInstance().getCurrentLsn();
        // The switch moves to the next log id, the insert then writes at a positive offset, and
        // the file xa_ followed by the id and .wal exists in the folder.
        assertEquals(before.getId() + 1, after.getId());
        assertTrue(after.getOffset() > 0);
        assertTrue(new File(home.getRoot(), "xa_" + after.getId() + ".wal").exists());
    }

    @Test
    public void withoutALicenceNothingIsLicensedAndPageZeroStaysAsItIs() throws Exception {
        assertEquals("", con.getLicenseInfo());
        assertFalse(con.isEvaluation());
        con.resetEvalPeriod();
        // Page 0 is read through the cache manager and released before its expiration is read,
        // which must still be 0 after resetEvalPeriod.
        PageZero zero = (PageZero) cacheManager.getCacheManager().getPage(0, new PageZeroFactory());
        zero.release();
        assertEquals(0, zero.getExpiration());
    }

    @Test
    public void showLocksListsTheLocksOfItsOwnDatabase() throws Exception {
        con.setAutoCommit(false);
        insert("X", 1);
        // A second database in the same folder; the listing asked of con must still show con's
        // exclusive lock.
        jdbcConnection other = connect("other;create=true");
        other.createStatement().execute("CREATE TABLE T (ID INTEGER PRIMARY KEY)");
        assertTrue(con.showLocks(), con.showLocks().contains("exclusive"));
        other.close();
        con.rollback();
    }

    @Test
    public void aChangeToATableWithoutAKeyHoldsItsLock() throws Exception {
        // N has no key, and an insert into it still leaves an exclusive lock listed until the
        // rollback.
        con.createStatement().execute("CREATE TABLE N (ID INTEGER)");
        con.setAutoCommit(false);
        con.createStatement().execute("INSERT INTO N VALUES (1)");
        assertTrue(con.showLocks(), con.showLocks().contains("exclusive"));
        con.rollback();
    }
}
