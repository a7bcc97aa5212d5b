package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevex.btree.BTreeHead;
import com.taldevex.btree.FileAllocation;
import com.taldevex.btree.Record;
import com.taldevex.btree.RecordFile;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.datatype.DataTypeUtil;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.PageZero;
import com.taldevex.dpage.PageZeroFactory;
import com.taldevex.syscat.ObjectCatalogRow;
import com.taldevex.syscat.TableFileEntry;
import com.taldevex.tools.toolsBackupTable;
import com.taldevex.transxn.transxnXid;
import com.taldevex.wal.LogManager;
import com.taldevex.wal.Lsn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.XAResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XA branches, backup and restore of tables, and diagnostics through the driver (jobs 16, 17
 * and 18). Rows are catalog rows, and a table is a record file an object row names.
 */
public class XaBackupTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private jdbcConnection con;
    private final byte[] g1 = "global 1".getBytes(), b1 = "branch 1".getBytes();
    private final byte[] g2 = "global 2".getBytes(), b2 = "branch 2".getBytes();

    @Before
    public void open() throws Exception {
        Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
        con = connect("xa;create=true");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    private jdbcConnection connect(String rest) throws Exception {
        return (jdbcConnection) DriverTest.connect(home.getRoot(), rest);
    }

    private static boolean insert(String name, int id) throws Exception {
        return new ObjectCatalogRow(name, id, 4, new DataTypeUtil(), "c", "o", "s").open();
    }

    private static boolean exists(String name, int id) throws Exception {
        ObjectCatalogRow r = new ObjectCatalogRow();
        r.setObjectName(name);
        r.setObjectId(id);
        return r.fetchRow(2);
    }

    private void begin() throws Exception {
        con.createStatement().execute("START TRANSACTION");
    }

    @Test
    public void aBranchPreparedAndCommittedKeepsItsRows() throws Exception {
        assertTrue(con.start(1, g1, b1, XAResource.TMNOFLAGS) > 0);
        assertTrue(insert("X", 1));
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        assertEquals(XAResource.XA_OK, con.prepare(1, g1, b1));
        con.commit(1, g1, b1, false);
        con.close();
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
        assertArrayEquals(transxnXid.xidArrayToBytes(new Object[0]), con.recover(XAResource.TMSTARTRSCAN));
    }

    @Test
    public void recoverListsThePreparedBranchOnlyAndItOutlivesItsConnection() throws Exception {
        con.start(1, g1, b1, XAResource.TMNOFLAGS);
        insert("X", 1);
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        con.start(1, g2, b2, XAResource.TMNOFLAGS);
        con.end(1, g2, b2, XAResource.TMSUCCESS);
        con.prepare(1, g1, b1);
        byte[] onlyFirst = transxnXid.xidArrayToBytes(new Object[] {new transxnXid(1, g1, b1)});
        assertArrayEquals(onlyFirst, con.recover(XAResource.TMSTARTRSCAN));
        con.close();
        con = connect("xa");
        assertArrayEquals(onlyFirst, con.recover(XAResource.TMSTARTRSCAN));
        con.rollback(1, g2, b2);
        con.commit(1, g1, b1, false);
        assertTrue(exists("X", 1));
    }

    @Test
    public void aPreparedBranchOutlivesAStoppedProcess() throws Exception {
        con.close();
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), XaBackupTest.class.getName(), home.getRoot().getPath())
                .inheritIO().start();
        assertEquals(0, child.waitFor());
        con = connect("xa");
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
        XaBackupTest t = new XaBackupTest();
        jdbcConnection c = (jdbcConnection) DriverTest.connect(new File(args[0]), "xa");
        c.start(1, t.g1, t.b1, XAResource.TMNOFLAGS);
        insert("X", 1);
        c.end(1, t.g1, t.b1, XAResource.TMSUCCESS);
        c.prepare(1, t.g1, t.b1);
        Runtime.getRuntime().halt(0);
    }

    @Test
    public void branchCallsOutOfTurnAreRefused() throws Exception {
        con.start(1, g1, b1, XAResource.TMNOFLAGS);
        failsWith(25027, () -> con.start(1, g2, b2, XAResource.TMNOFLAGS));
        failsWith(25025, () -> con.prepare(1, g1, b1));
        con.end(1, g1, b1, XAResource.TMSUCCESS);
        failsWith(25024, () -> con.start(1, g1, b1, XAResource.TMNOFLAGS));
        failsWith(25025, () -> con.commit(1, g1, b1, false));
        assertEquals(XAResource.XA_RDONLY, con.prepare(1, g1, b1));
        failsWith(25025, () -> con.rollback(1, g1, b1));
    }

    /** Makes table SALES (id 50), a record file holding a record of value 1; returns its file. */
    private int makeTable() throws Exception {
        begin();
        FileAllocation rows = new FileAllocation();
        rows.allocate();
        int file = rows.getFileNumber();
        addRecord(file, 1);
        insert("SALES", 50);
        new TableFileEntry(50, file, file << BTreeHead.FILE_SHIFT).open();
        con.commit();
        return file;
    }

    private static void addRecord(int file, int value) throws Exception {
        Record r = new Record();
        r.addInt(value);
        new RecordFile(file).insert(r);
    }

    private static List<Object> values(int file) throws Exception {
        List<Object> l = new ArrayList<Object>();
        for (collxnIEnumerator e = new RecordFile(file).getEnumerator(null); e.hasMoreElements();) {
            l.add(((Record) e.nextElement()).getField(0));
        }
        return l;
    }

    @Test
    public void aTableBackedUpChangedAndRestoredHasItsBackedUpRows() throws Exception {
        int file = makeTable();
        File dir = home.newFolder("backup");
        List<String> told = new ArrayList<String>();
        toolsBackupTable sales = new toolsBackupTable(new String[] {"SALES"}, dir.getPath());
        assertEquals(1, con.backupTables(sales, told::add));
        assertTrue(new File(dir, "xa$" + file + ".dbn").exists());
        begin();
        addRecord(file, 2);
        con.commit();
        assertEquals(List.of(1, 2), values(file));
        assertEquals(1, con.restoreTables(sales, told::add));
        assertEquals(List.of(1), values(file));
        assertEquals(List.of("SALES", "SALES"), told);
        con.close();
        con = connect("xa");
        assertEquals(List.of(1), values(file));
    }

    @Test
    public void aDestinationHoldingTheFilesIsRefused() throws Exception {
        makeTable();
        toolsBackupTable sales = new toolsBackupTable(new String[] {"SALES"}, home.newFolder("backup").getPath());
        con.backupTables(sales, name -> { });
        try {
            con.backupTables(sales, name -> fail());
            fail();
        } catch (dbexcpException e) {
            assertEquals(25032, e.getErrorCode());
        }
    }

    @Test
    public void showLocksNamesALockHeldByAnOpenTransaction() throws Exception {
        begin();
        insert("X", 1);
        String locks = con.showLocks();
        assertTrue(locks, locks.startsWith("transaction " + con.getCurrentTransactionId() + " "));
        assertTrue(locks, locks.contains("exclusive"));
        con.rollback();
        assertEquals("", con.showLocks());
    }

    @Test
    public void afterSwitchLogFileTheLsnsCarryTheNextLogId() throws Exception {
        Lsn before = LogManager.getInstance().getCurrentLsn();
        con.switchLogFile();
        begin();
        insert("X", 1);
        con.commit();
        Lsn after = LogManager.getInstance().getCurrentLsn();
        assertEquals(before.getId() + 1, after.getId());
        assertTrue(after.getOffset() > 0);
        assertTrue(new File(home.getRoot(), "xa_" + after.getId() + ".wal").exists());
    }

    @Test
    public void withoutALicenceNothingIsLicensedAndPageZeroStaysAsItIs() throws Exception {
        assertEquals("", con.getLicenseInfo());
        assertFalse(con.isEvaluation());
        con.resetEvalPeriod();
        PageZero zero = (PageZero) cacheManager.getCacheManager().getPage(0, new PageZeroFactory());
        zero.release();
        assertEquals(0, zero.getExpiration());
    }
}
