/*
 * Exercises the database engine directly, below the driver. Before each test, setUp points the
 * global database home at a fresh temporary folder. Each test then creates database T with
 * create(), opens a session and starts and commits transactions through the static helpers, and
 * reads or writes system catalog rows. tearDown deletes sessions until none is current. Tests that
 * need a second JVM start Child through child(), which returns only once the child has printed
 * "ready". Child then either holds T open until its input is closed, or commits rows and halts
 * without closing, so the parent's next open must recover from the log.
 */
package com.taldevex.database;

import com.taldevex.btree.BTreeHead;
import com.taldevex.btree.BTreeScan;
import com.taldevex.btree.FileAllocation;
import com.taldevex.btree.Record;
import com.taldevex.btree.RecordFile;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.DriverTest;
import com.taldevex.lock.LockManager;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.BTreeDropAction;
import com.taldevex.syscat.CatalogPage;
import com.taldevex.syscat.CatalogPageFactory;
import com.taldevex.syscat.CounterCatalogRow;
import com.taldevex.syscat.FileDropAction;
import com.taldevex.syscat.IndexTreeEntry;
import com.taldevex.syscat.ObjectCatalogRow;
import com.taldevex.syscat.TableFileEntry;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxnddl.TransxnCommand;
import com.taldevex.util.SyscatConverter;
import com.taldevex.util.utilUpgrade;
import com.taldevex.wal.LogEntry;
import com.taldevex.wal.LogManager;
import com.taldevex.wal.Lsn;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class DatabaseTest {
    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so files from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File home;

    @Before
    public void setUp() throws Exception {
        home = tmp.getRoot();
        // The home is global, so every database these helpers and the engine open in this JVM
        // lives under the test's folder.
        dbgaProperties.getGlobaldbgaProperties().setProperty(dbgaProperties.DATABASE_HOME, home.getPath(), true);
    }

    @After
    public void tearDown() throws Exception {
        // A test that fails between open and close would otherwise leave its session current for
        // the next test.
        while (sessionManager.getCurrentSession() != null) {
            sessionManager.getSessionManager().deleteSession(false);
        }
    }

    /**
     * Creates and closes again, so that later open() calls attach a session to a database that
     * exists on disk but is not held.
     */
    static void create(String name) throws dbexcpException {
        database db = new database(100, name);
        db.createDatabase();
        assertTrue(db.isNewDatabase());
        db.closeDatabase();
    }

    static Session open(String name) throws dbexcpException {
        return sessionManager.getSessionManager().addSession("U", "P", name);
    }

    static void close() throws dbexcpException {
        sessionManager.getSessionManager().deleteSession(false);
    }

    static void begin() throws dbexcpException {
        new TransxnCommand().execute();
    }

    static void commit() throws dbexcpException {
        new transxnCommit().execute();
    }

    /**
     * open() on the row inserts it and returns false on a duplicate key (asserted below for ("A",
     * 1)); every field except name, id and comment is fixed.
     */
    static ObjectCatalogRow obj(String name, int id, String comment) {
        return new ObjectCatalogRow(name, id, 4, new DateTimeValue(), comment, "o", "s");
    }

    /**
     * Gives null when no row has this name and id, so tests can assert that removed or uncommitted
     * rows are gone.
     */
    static ObjectCatalogRow fetch(String name, int id) throws dbexcpException {
        ObjectCatalogRow r = new ObjectCatalogRow();
        r.setObjectName(name);
        r.setObjectId(id);
        return r.fetchRow(2) ? r : null;
    }

    @Test
    public void rowsLiveThroughCommitCloseAndReopenAndRollbackUndoesThem() throws Exception {
        create("T");
        // Database name T is stored as the lower-case file t.dbn in the home folder.
        assertTrue(new File(home, "t.dbn").exists());
        Session s = open("T");
        begin();
        assertTrue(obj("A", 1, "first").open());
        // Same name and id as the row above, so the insert is refused; ("A", 2) differs only in id
        // and is accepted.
        assertFalse("a key is unique", obj("A", 1, "again").open());
        assertTrue(obj("A", 2, "second").open());
        assertTrue(obj("B", 3, "third").open());
        assertTrue(new CounterCatalogRow(7, 41).open());
        assertTrue(LockManager.getInstance().toString().contains("exclusive"));
        assertEquals("first", fetch("A", 1).getComment());
        ObjectCatalogRow a = new ObjectCatalogRow();
        a.setObjectName("A");
        // Only the name is set, so the selection matches both A rows (ids 1 and 2) but not ("B",
        // 3).
        assertEquals(2, a.selectRows(1).size());
        // Rewrites counter 7 from 41 to 42; the fresh row with value 0 then reads 42 back.
        new CounterCatalogRow(7, 42).updateRow(1, true);
        CounterCatalogRow c = new CounterCatalogRow(7, 0);
        assertTrue(c.fetchRow(1));
        assertEquals(42, c.getCounterValue());
        fetch("B", 3).removeRow(2);
        assertNull(fetch("B", 3));
        commit();
        assertEquals("", LockManager.getInstance().toString());
        close();
        String[] files = home.list();
        // After commit and close, data is also kept in at least a second file named t$1.dbn.
        assertTrue(java.util.Arrays.asList(files).contains("t$1.dbn"));

        s = open("T");
        assertEquals("second", fetch("A", 2).getComment());
        assertNull(fetch("B", 3));
        begin();
        obj("C", 4, "new").open();
        fetch("A", 2).removeRow(2);
        // Rollback undoes both the insert of ("C", 4) and the removal of ("A", 2), and ends the
        // transaction.
        s.rollback();
        assertNull(fetch("C", 4));
        assertEquals("second", fetch("A", 2).getComment());
        assertNull(s.getTransaction());
        close();
    }

    @Test
    public void manyRowsSplitTheTreeAndScanInKeyOrderByPrefix() throws Exception {
        create("T");
        open("T");
        begin();
        for (int i = 0; i < 600; i++) {
            assertTrue(obj("N" + (i % 7), i, "row number " + i + " with some length to fill pages").open());
        }
        commit();
        close();
        open("T");
        ObjectCatalogRow p = new ObjectCatalogRow();
        p.setObjectName("N3");
        collxnVector v = p.selectRows(1);
        assertEquals(86, v.size());
        int last = -1;
        for (int i = 0; i < v.size(); i++) {
            ObjectCatalogRow r = (ObjectCatalogRow) v.elementAt(i);
            assertEquals("N3", r.getObjectName());
            // Rows of one name prefix must come back in ascending id order, each with id % 7 equal
            // to 3.
            assertTrue(r.getObjectId() > last);
            last = r.getObjectId();
            assertEquals(last % 7, 3);
        }
        // 599 % 7 is 4, so the last row inserted is under N4.
        assertEquals("row number 599 with some length to fill pages", fetch("N4", 599).getComment());
        close();
    }

    @Test
    public void missingDatabaseGives50007() {
        try {
            open("NOSUCH");
            fail();
        } catch (dbexcpException e) {
            assertEquals(50007, e.getErrorCode());
        }
        // A failed open must leave no session behind.
        assertNull(sessionManager.getCurrentSession());
    }

    @Test
    public void secondStartTransactionGives25402() throws Exception {
        create("T");
        open("T");
        begin();
        try {
            begin();
            fail();
        } catch (dbexcpException e) {
            assertEquals(25402, e.getErrorCode());
        }
        close();
    }

    @Test
    public void deleteDatabaseRemovesEveryFile() throws Exception {
        create("T");
        open("T");
        begin();
        obj("A", 1, "x").open();
        commit();
        close();
        create("OTHER");
        new database(101, "T").deleteDatabase();
        for (String f : home.list()) {
            // T's files are t.dbn and files starting t$ or t_; none may remain.
            assertFalse(f, f.startsWith("t.") || f.startsWith("t$") || f.startsWith("t_"));
        }
        assertTrue(new File(home, "other.dbn").exists());
    }

    @Test
    public void upgradeRunsAnAdministratorTransactionCommittedAndCheckpointed() throws Exception {
        create("T");
        utilUpgrade up = new utilUpgrade("T");
        up.start();
        assertEquals("INTERNAL_SYSTEM_ADMINISTRATOR", sessionManager.getCurrentSession().getUserName());
        assertTrue(obj("U", 1, "upgraded").open());
        // Log position before end(); the checkpoint found after reopening must lie beyond it.
        Lsn end = LogManager.getInstance().getCurrentLsn();
        up.end();
        assertNull(sessionManager.getCurrentSession());
        open("T");
        Lsn ckpt = LogManager.getInstance().getCheckpointLsn();
        // Right after reopening, the checkpoint position equals the current log position.
        assertEquals(0, ckpt.compareTo(LogManager.getInstance().getCurrentLsn()));
        assertTrue(ckpt.compareTo(end) > 0);
        assertEquals("upgraded", fetch("U", 1).getComment());
        close();
    }

    @Test
    public void convertSyscatReordersEverySystemCatalogRecord() throws Exception {
        create("T");
        open("T");
        // Reads the system catalog file number from catalog page 3 through the cache, then opens
        // that record file.
        CatalogPage page = (CatalogPage) cacheManager.getCacheManager().getPage(3, new CatalogPageFactory());
        RecordFile syscat = new RecordFile(page.getFileNumber(16));
        List<Record> before = list(syscat);
        assertTrue(before.size() >= 6);
        begin();
        SyscatConverter.convertSyscat();
        commit();
        close();
        open("T");
        List<Record> after = list(syscat);
        assertEquals(before.size(), after.size());
        // New field f comes from old field order[f]. So fields 0 and 1 stay, old field 4 moves to
        // position 2, and old fields 2 and 3 move to positions 3 and 4.
        int[] order = {0, 1, 4, 2, 3};
        for (int i = 0; i < before.size(); i++) {
            // Record ids stay the same and records stay in the same order, since the two lists are
            // compared index by index.
            assertEquals(before.get(i).getRecordId(), after.get(i).getRecordId());
            for (int f = 0; f < 5; f++) {
                assertEquals(before.get(i).getField(order[f]), after.get(i).getField(f));
            }
        }
        close();
    }

    static List<Record> list(RecordFile f) throws dbexcpException {
        List<Record> l = new ArrayList<Record>();
        // A null argument enumerates every record of the file; the order read is the order
        // compared by the callers.
        for (collxnIEnumerator e = f.getEnumerator(null); e.hasMoreElements();) {
            l.add((Record) e.nextElement());
        }
        return l;
    }

    @Test
    public void dropActionsFreeTheFileAndRemoveTheCatalogRow() throws Exception {
        create("T");
        open("T");
        begin();
        // Allocates a new file for a one-int B-tree record, and registers it in the index catalog
        // with its file number shifted by FILE_SHIFT.
        FileAllocation tree = new FileAllocation();
        tree.allocate();
        Record r = new Record();
        r.addInt(1);
        assertTrue(new BTreeScan(tree.getFileNumber()).insert(r, true));
        IndexTreeEntry index = new IndexTreeEntry(50, 1, tree.getFileNumber() << BTreeHead.FILE_SHIFT);
        assertTrue(index.open());
        FileAllocation rows = new FileAllocation();
        rows.allocate();
        new RecordFile(rows.getFileNumber()).insert(r);
        TableFileEntry table = new TableFileEntry(50, rows.getFileNumber(), rows.getFileNumber() << BTreeHead.FILE_SHIFT);
        assertTrue(table.open());
        commit();
        // Each allocated file is stored as t$ followed by its number and .dbn.
        File treeFile = new File(home, "t$" + tree.getFileNumber() + ".dbn");
        File rowFile = new File(home, "t$" + rows.getFileNumber() + ".dbn");
        assertTrue(treeFile.exists() && rowFile.exists());
        begin();
        // Both drop actions run inside one transaction. Once it commits, both files must be gone
        // and neither catalog row may be found.
        new BTreeDropAction(index).run();
        new FileDropAction(table).run();
        commit();
        assertFalse(treeFile.exists() || rowFile.exists());
        assertFalse(new IndexTreeEntry(50, 1, 0).fetchRow(2));
        assertFalse(new TableFileEntry(50, rows.getFileNumber(), 0).fetchRow(2));
        close();
    }

    @Test
    public void databaseHeldByAnotherProcessGives2014() throws Exception {
        create("T");
        // The child has printed "ready" only after opening T, so T is held by another process
        // here.
        Process child = child("hold");
        try {
            open("T");
            fail();
        } catch (dbexcpException e) {
            assertEquals(2014, e.getErrorCode());
        } finally {
            // Closing the child's input ends its read loop; it then closes T and must exit with
            // status 0, after which the parent can open T.
            child.getOutputStream().close();
            assertEquals(0, child.waitFor());
        }
        open("T");
        close();
    }

    @Test
    public void lockStillAnswersAfterAConnectionThatSendsNothing() throws Exception {
        SystemLock lock = new SystemLock("q.dbn", home.getPath());
        File f = new File(home, "q.dbn.lck");
        // The lock file's first four bytes hold the port; wait up to 500 × 10 ms until the file is
        // long enough to read it.
        for (int i = 0; f.length() < 4 && i < 500; i++)
            Thread.sleep(10);
        RandomAccessFile r = new RandomAccessFile(f, "r");
        int port = r.readInt();
        r.close();
        // A connection that sends nothing and closes at once must not stop the holder from
        // answering the next lock attempt.
        new Socket("localhost", port).close();
        try {
            new SystemLock("q.dbn", home.getPath());
            fail();
        } catch (dbexcpException e) {
            assertEquals(2014, e.getErrorCode());
        } finally {
            lock.shutdown();
        }
    }

    @Test
    public void lockFileOfAPortThatAnotherProgramHoldsIsTakenOver() throws Exception {
        ServerSocket held = null;
        // Counts down from 21001 to the first port that can be bound on localhost; a port already
        // in use throws and is skipped.
        for (int p = 21001; held == null; p--) {
            try {
                held = new ServerSocket(p, 1, InetAddress.getByName("localhost"));
            } catch (IOException e) {
            }
        }
        // held is reassigned in the loop, so the lambda needs this final copy.
        ServerSocket other = held;
        new Thread(() -> {
            // Accepts one connection and reads a line, standing in for another program that
            // answers on the port but is not a lock holder.
            try (Socket s = other.accept()) {
                new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
            } catch (IOException e) {
            }
        }).start();
        RandomAccessFile f = new RandomAccessFile(new File(home, "s.dbn.lck"), "rw");
        f.writeInt(held.getLocalPort());
        f.close();
        // The lock file names the busy port, yet the constructor must return without error.
        new SystemLock("s.dbn", home.getPath()).shutdown();
        held.close();
    }

    @Test
    public void committedWorkOfAStoppedProcessIsRecoveredFromTheLog() throws Exception {
        create("T");
        Process child = child("crash");
        assertEquals(0, child.waitFor());
        open("T");
        // The child committed ("K", 0..2), removed ("K", 0) in a second transaction, and halted
        // with ("K", 9) not committed.
        assertEquals("crash 2", fetch("K", 2).getComment());
        assertNull("not committed", fetch("K", 9));
        assertNull("removed", fetch("K", 0));
        List<LogEntry> inserts = new ArrayList<LogEntry>();
        LogEntry removal = null;
        // Reads every log entry from the very start of the log.
        collxnVector log = LogManager.getInstance().readFrom(new Lsn(0, 0));
        for (int i = 0; i < log.size(); i++) {
            LogEntry e = (LogEntry) log.elementAt(i);
            // Keeps inserts of two-field records whose first field is K, and the last delete of
            // such a record.
            if (e.getKind() == transxnBase.INSERT && e.getNewRecord().getFieldCount() == 2
                    && "K".equals(e.getNewRecord().getField(0))) {
                inserts.add(e);
            }
            if (e.getKind() == transxnBase.DELETE && "K".equals(e.getOldRecord().getField(0))) {
                removal = e;
            }
        }
        // Exactly three inserts must be found, in log order, the third for id 2; the removal of id
        // 0 must come after it.
        assertEquals(3, inserts.size());
        assertTrue(inserts.get(1).getLsn().compareTo(inserts.get(0).getLsn()) > 0);
        assertEquals(Integer.valueOf(2), inserts.get(2).getNewRecord().getField(1));
        assertEquals(Integer.valueOf(0), removal.getOldRecord().getField(1));
        assertTrue(removal.getLsn().compareTo(inserts.get(2).getLsn()) > 0);
        close();
    }

    private Process child(String mode) throws Exception {
        // Runs Child in a child JVM on this class path with the home folder and mode as arguments.
        // Its error output is merged so that one reader sees all of it.
        ProcessBuilder pb = DriverTest.java(Child.class.getName(), home.getPath(), mode);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        // The child prints "ready" only once T is open, or in crash mode only once its last row
        // has been written.
        assertEquals("ready", line);
        return p;
    }

    /** The other process: holds database T until its input ends, or commits rows and stops. */
    public static class Child {
        /**
         * Sets up its own home from args[0], since properties set in the parent JVM do not carry
         * over.
         */
        public static void main(String[] args) throws Exception {
            dbgaProperties.getGlobaldbgaProperties().setProperty(dbgaProperties.DATABASE_HOME, args[0], true);
            open("T");
            if (args[1].equals("crash")) {
                begin();
                for (int i = 0; i < 3; i++) {
                    obj("K", i, "crash " + i).open();
                }
                commit();
                begin();
                fetch("K", 0).removeRow(2);
                commit();
                begin();
                obj("K", 9, "never committed").open();
                System.out.println("ready");
                System.out.flush();
                // halt ends the JVM at once without running shutdown hooks. T is never closed and
                // ("K", 9) is never committed, so the parent's open must recover.
                Runtime.getRuntime().halt(0);
            }
            System.out.println("ready");
            System.out.flush();
            // Reads until end of input, which comes when the parent closes its side.
            while (System.in.read() >= 0) {
                // hold until the parent closes our input
            }
            close();
            System.exit(0);
        }
    }
}
