/*
 * Before each test this builds a logged history. Two acct rows are inserted, row 2 is updated, row
 * 1 is deleted and a note row is inserted, each statement auto-committed so that each one ends in
 * a commit entry, shown as "C". Tests run REPLICATION MODE statements and turn their results into
 * strings through three helpers. lsnRow reads mode 2's single row of six integers. changes decodes
 * mode 1 rows, including the serialized row set in column 14. batches drains the SyncCommand
 * unwrapped from a mode 6 result in vectors of 4. Transaction names set on the jdbcConnection
 * decide what flagged mode 6 queries report or leave out.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.DriverTest.failsWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldevex.api.TableMetaData;
import com.taldevex.collxn.collxnVector;
import com.taldevex.session.sessionManager;
import com.taldevex.unisynccmds.SyncCommand;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The replication statement through the driver, as a sync server sends it,
 * against a database that had inserts, updates, deletes and commits.
 */
public class ReplicationTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Connection con;
    private Statement st;

    @Before
    public void open() throws Exception {
        con = DriverTest.connect(home.getRoot(), "repl;create=true");
        st = con.createStatement();
        st.execute("CREATE TABLE acct (id INTEGER PRIMARY KEY, name VARCHAR(10))");
        st.execute("CREATE TABLE note (txt VARCHAR(10))");
        st.execute("INSERT INTO acct VALUES (1, 'ann'), (2, 'bob')");
        st.execute("UPDATE acct SET name = 'bea' WHERE id = 2");
        st.execute("DELETE FROM acct WHERE id = 1");
        st.execute("INSERT INTO note VALUES ('hi')");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    /**
     * Mode 2 must give exactly one row of six integers. The tests compare its first pair with
     * START positions and with values set by mode 3.
     */
    private int[] lsnRow() throws Exception {
        ResultSet rs = st.executeQuery("REPLICATION MODE 2");
        assertTrue(rs.next());
        int[] lsn = new int[6];
        for (int i = 0; i < 6; i++)
            lsn[i] = rs.getInt(i + 1);
        assertFalse(rs.next());
        return lsn;
    }

    /** Mode 1's rows: operation, table, and the row set's rows (and, for an update, its flags). */
    private List<String> changes(String sql) throws Exception {
        List<String> out = new ArrayList<String>();
        ResultSet rs = st.executeQuery(sql);
        while (rs.next()) {
            // Column 14 is a Java-serialized jdbcSyncRowSet. It may come back null, as for commit
            // entries, and the next lines handle that case.
            jdbcSyncRowSet set = (jdbcSyncRowSet) new ObjectInputStream(rs.getBinaryStream(14)).readObject();
            // Column 3 is the operation letter and column 6 the table name, trimmed of padding.
            // For commits the name is blank, and the final trim turns "C " into "C".
            StringBuffer sb = new StringBuffer(rs.getString(3)).append(' ').append(rs.getString(6).trim());
            if (set != null) {
                sb.append(' ').append(Arrays.toString(set.getRow(0)));
                // Only an update's row set has a command. Its row 0 is the new row, its row 1 the
                // old row, and the command follows, for example "U ACCT [2, bea] [2, bob] YY".
                if (set.getCommand() != null)
                    sb.append(' ').append(Arrays.toString(set.getRow(1))).append(' ').append(set.getCommand());
            }
            out.add(sb.toString().trim());
        }
        return out;
    }

    @Test
    public void mode2ReturnsTheLsnWhereTheNextChangeGoes() throws Exception {
        // closing the database checkpoints it at the end of its log
        con.close();
        // Reopening without create=true attaches to the database that was just checkpointed.
        con = DriverTest.connect(home.getRoot(), "repl");
        st = con.createStatement();
        int[] lsn = lsnRow();
        // Straight after a checkpoint at the end of the log, the first pair and the later
        // positions coincide.
        assertEquals(lsn[0], lsn[2]);
        assertEquals(lsn[1], lsn[5]);
        st.execute("INSERT INTO note VALUES ('new')");
        // Starting at the reported position lists only what came after it: the new insert and its
        // commit.
        assertEquals(Arrays.asList("I NOTE [new]", "C"),
            changes("REPLICATION MODE 1 START " + lsn[0] + ", " + lsn[1] + " FOR note"));
    }

    @Test
    public void mode1ReturnsEachCommittedChangeFromAGivenLsn() throws Exception {
        // For acct and note the history reads: two inserts sharing one commit, the update, the
        // delete, then the note insert, each with its commit.
        List<String> all = Arrays.asList("I ACCT [1, ann]", "I ACCT [2, bob]", "C", "U ACCT [2, bea] [2, bob] YY", "C",
            "D ACCT [1, ann]", "C", "I NOTE [hi]", "C");
        assertEquals(all, changes("REPLICATION MODE 1 FOR acct, note"));
        // the first commit's current LSN is where the update begins
        ResultSet rs = st.executeQuery("REPLICATION MODE 1 FOR acct");
        // The third acct row is the commit of the two inserts. Its current LSN, in columns 12 and
        // 13, is where the update starts, so starting there gives entries 3 to 6: U, C, D, C.
        for (int i = 0; i < 3; i++)
            rs.next();
        assertEquals("C", rs.getString(3));
        assertEquals(all.subList(3, 7),
            changes("REPLICATION MODE 1 START " + rs.getInt(12) + ", " + rs.getInt(13) + " FOR acct"));
    }

    @Test
    public void mode1RowsAreReadByNameAndAsObjects() throws Exception {
        ResultSet rs = st.executeQuery("REPLICATION MODE 1 FOR note");
        ResultSetMetaData md = rs.getMetaData();
        assertEquals(14, md.getColumnCount());
        assertEquals(Types.INTEGER, md.getColumnType(1));
        assertEquals(Types.BLOB, md.getColumnType(14));
        assertTrue(rs.next());
        // Column names are matched without regard to case.
        assertEquals(3, rs.findColumn("operationtype"));
        assertEquals("I", rs.getObject("OperationType"));
        assertEquals(Integer.valueOf(rs.getInt(1)), rs.getObject("TransactionId"));
        // The integer LSN offset can also be read as a BigDecimal by name.
        assertEquals(BigDecimal.valueOf(rs.getInt(13)), rs.getBigDecimal("CurrentLSNOffset"));
        assertNull(rs.getObject("TransactionTimestamp"));
        // RowSetData is returned by getObject as an InputStream, the same bytes changes
        // deserializes.
        assertTrue(rs.getObject("RowSetData") instanceof InputStream);
    }

    @Test
    public void mode6GivesRowsInBatchesThroughTheSyncCommand() throws Exception {
        ResultSet rs = st.executeQuery("REPLICATION MODE 6 FOR note, acct");
        SyncCommand sync = rs.unwrap(SyncCommand.class);
        List<String> got = batches(sync);
        // Batches hold insert, update and delete rows with commit rows between them, which is why
        // the checked indexes skip every other row. Rows with no old row show "-".
        assertEquals("4 5 I 1 1 ann / -", got.get(0));
        assertEquals("4 6 U 1 2 bea / 2 bob YY", got.get(3));
        assertEquals("4 7 D 1 1 ann / -", got.get(5));
        assertEquals("4 8 I 0 hi / -", got.get(7));
        assertEquals(9, got.size());
        // The type info array follows the FOR list order: note first with its TXT column, then
        // acct.
        TableMetaData[] tables = sync.getTypeInfoArray();
        assertEquals("TXT", tables[0].getColumn(0).getColumnName());
        assertEquals("NAME", tables[1].getColumn(1).getColumnName());
    }

    /** The rows fetchRows gives in batches of 4, each with its old row ("-": none). */
    private static List<String> batches(SyncCommand sync) throws Exception {
        List<String> got = new ArrayList<String>();
        // fetchRows fills the new rows and the old rows in parallel, one index per change, and
        // returns false when nothing is left. Each round reads into new vectors of capacity 4.
        collxnVector rows = new collxnVector(4), old = new collxnVector(4);
        while (sync.fetchRows(rows, old)) {
            for (int i = 0; i < rows.size(); i++)
                got.add(text((collxnVector) rows.elementAt(i)) + " / " + text((collxnVector) old.elementAt(i)));
            rows = new collxnVector(4);
            old = new collxnVector(4);
        }
        return got;
    }

    private List<String> batches(String sql) throws Exception {
        return batches(st.executeQuery(sql).unwrap(SyncCommand.class));
    }

    private static String text(collxnVector v) {
        if (v == null)
            return "-";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++)
            sb.append(i == 0 ? "" : " ").append(v.elementAt(i));
        return sb.toString();
    }

    @Test
    public void mode0ListsTheTargetsLogEntriesThenTheLsn() throws Exception {
        // Mode 0 gives one row per acct log entry with the row's values: the inserts 1 ann and 2
        // bob, the update's new 2 bea and the deleted 1 ann. A last row carries the same LSN pair
        // that mode 2 returns.
        ResultSet rs = st.executeQuery("REPLICATION MODE 0 FOR acct");
        List<String> got = new ArrayList<String>();
        while (rs.next())
            got.add(rs.getString(1) + " " + rs.getString(2));
        int[] lsn = lsnRow();
        assertEquals(Arrays.asList("1 ann", "2 bob", "2 bea", "1 ann", lsn[0] + " " + lsn[1]), got);
        rs = st.executeQuery("REPLICATION MODE 0 FOR acct");
        assertEquals("NAME", rs.getMetaData().getColumnName(2));
        assertTrue(rs.next());
        assertEquals(Arrays.asList(1, "ann"), Arrays.asList(rs.getObject(1), rs.getObject("name")));
    }

    @Test
    public void mode3RecordsACheckpointThatMode2Reports() throws Exception {
        // After checkpoint 1, 40, mode 2 reports that pair in all three of its positions.
        st.executeQuery("REPLICATION MODE 3 CHECKPOINT 1, 40");
        assertArrayEquals(new int[] {1, 40, 1, 40, 1, 40}, lsnRow());
    }

    @Test
    public void mode7SetsTheSessionLabel() throws Exception {
        st.executeQuery("REPLICATION MODE 7 LABEL 'hub'");
        // The label goes on the session that runs the statement, so sessionManager's current
        // session returns it.
        assertEquals("hub", sessionManager.getCurrentSession().getLabel());
    }

    @Test
    public void mode9TurnsATableOffAndOnAgain() throws Exception {
        // While mode 9 has acct switched off, mode 1 lists none of its entries, old or new. After
        // REVERSE, the insert made while it was off appears among acct's entries, just before its
        // commit.
        st.executeQuery("REPLICATION MODE 9 FOR acct");
        st.execute("INSERT INTO acct VALUES (3, 'cy')");
        assertEquals(Arrays.asList("I NOTE [hi]", "C"), changes("REPLICATION MODE 1 FOR acct, note"));
        st.executeQuery("REPLICATION MODE 9 FOR acct REVERSE");
        List<String> on = changes("REPLICATION MODE 1 FOR acct");
        assertEquals("I ACCT [3, cy]", on.get(on.size() - 2));
    }

    @Test
    public void badWordsAndUnknownTablesAreRefused() throws Exception {
        // A wrong keyword, FROM for FOR or LEVEL for MODE, is a syntax error, and an unknown table
        // in FOR is 15009.
        failsWith(10005, () -> st.executeQuery("REPLICATION MODE 1 FROM acct"));
        failsWith(10005, () -> st.executeQuery("REPLICATION LEVEL 1"));
        failsWith(15009, () -> st.executeQuery("REPLICATION MODE 9 FOR nosuch"));
    }

    @Test
    public void mode9WithoutTablesChangesNone() throws Exception {
        List<String> before = changes("REPLICATION MODE 1 FOR acct");
        // Mode 9 with no FOR list switches no table off, so acct's listing stays the same.
        st.executeQuery("REPLICATION MODE 9");
        assertEquals(before, changes("REPLICATION MODE 1 FOR acct"));
    }

    @Test
    public void eachChangeIsListedAsMadeWithItsLongValuesWhole() throws Exception {
        st.execute("CREATE TABLE doc (n INTEGER, body VARCHAR(1000))");
        // With auto-commit off, the delete and the insert share one transaction and so one commit
        // entry after both.
        con.setAutoCommit(false);
        st.execute("DELETE FROM acct WHERE id = 2");
        st.execute("INSERT INTO acct VALUES (6, 'fay')");
        con.commit();
        con.setAutoCommit(true);
        // 600 characters fills most of the VARCHAR(1000) column. The checks below expect the value
        // whole in every listing.
        String big = "x".repeat(600);
        PreparedStatement ps = con.prepareStatement("INSERT INTO doc VALUES (1, ?)");
        ps.setString(1, big);
        ps.execute();
        st.execute("UPDATE doc SET n = 2");
        st.execute("DELETE FROM doc");
        // The first 7 acct entries are the setup history. Nine follow: the shared transaction,
        // then doc's insert, update with old row, and delete, each with a commit.
        assertEquals(Arrays.asList("D ACCT [2, bea]", "I ACCT [6, fay]", "C", "I DOC [1, " + big + "]", "C",
            "U DOC [2, " + big + "] [1, " + big + "] YY", "C", "D DOC [2, " + big + "]", "C"),
            changes("REPLICATION MODE 1 FOR acct, doc").subList(7, 16));
        List<String> got = batches("REPLICATION MODE 6 FOR acct, doc");
        // The delete and insert of the shared transaction appear as consecutive mode 6 rows with
        // one value in the second field.
        assertEquals(Arrays.asList("4 10 D 0 2 bea / -", "4 10 I 0 6 fay / -"), got.subList(7, 9));
        assertEquals("4 12 U 1 2 " + big + " / 1 " + big + " YY", got.get(12));
        assertEquals("4 13 D 1 2 " + big + " / -", got.get(14));
        ResultSet rs = st.executeQuery("REPLICATION MODE 0 FOR doc");
        // doc's mode 0 rows are the inserted value, the update's new value and the deleted value,
        // in that order.
        for (int n : new int[] {1, 2, 2}) {
            rs.next();
            assertEquals(n + " " + big, rs.getString(1) + " " + rs.getString(2));
        }
    }

    @Test
    public void aNamedTransactionsRowsCarryItsNameInProtocol5() throws Exception {
        ((jdbcConnection) con).setTransactionName("hub");
        st.execute("INSERT INTO note VALUES ('hub')");
        // FLAGS 2 gives protocol 5 rows with a transaction name field: null for the unnamed setup
        // insert, hub for the named one.
        List<String> got = batches("REPLICATION MODE 6 FLAGS 2 FOR note");
        assertEquals(Arrays.asList("5 8 I 0 null hi / -", "5 9 I 0 hub hub / -"), Arrays.asList(got.get(0), got.get(2)));
        // The commit of the named transaction carries the name as well.
        assertTrue(got.get(3).startsWith("5 9 C -1 hub "));
    }

    @Test
    public void flags1LeavesOutTheChangesOfTransactionsOfItsOwnName() throws Exception {
        // fetched after the statement committed
        List<String> before = batches("REPLICATION MODE 6 FLAGS 1 FOR acct");
        // The setup leaves seven acct rows: two inserts, the update and the delete, with three
        // commits.
        assertEquals(7, before.size());
        // The name is set before each statement, the replication query included. That query is
        // named hub with FLAGS 1, so it leaves out the three hub changes and must give the same
        // rows as before.
        for (String sql : new String[] {"INSERT INTO acct VALUES (7, 'gil')", "UPDATE acct SET name = 'al' WHERE id = 7",
                "DELETE FROM acct WHERE id = 7", "REPLICATION MODE 6 FLAGS 1 FOR acct"}) {
            ((jdbcConnection) con).setTransactionName("hub");
            st.execute(sql);
        }
        assertEquals(before, batches(st.getResultSet().unwrap(SyncCommand.class)));
        // bit 2 keeps them
        ((jdbcConnection) con).setTransactionName("hub");
        // FLAGS 5 keeps the named transactions: insert, update and delete of gil, each with its
        // commit, add six rows.
        assertEquals(before.size() + 6, batches("REPLICATION MODE 6 FLAGS 5 FOR acct").size());
    }
}
