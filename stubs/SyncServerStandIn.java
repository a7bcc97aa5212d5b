// A stand-in for the sync server, another program: it drives a database's change log through the replication statement.
import com.taldevex.api.TableMetaData;
import com.taldevex.collxn.collxnVector;
import com.taldevex.jdbc.jdbcSyncRowSet;
import com.taldevex.unisynccmds.SyncCommand;

import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

/**
 * Makes the database "syncdemo" anew in DIR (default: the system's temporary directory), changes
 * rows, then sends the replication statements a sync server sends and prints what comes back.
 * Run after the build: java -cp 'target/classes:target/lib/*' stubs/SyncServerStandIn.java [DIR]
 */
public class SyncServerStandIn {
    public static void main(String[] args) throws Exception {
        Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
        String home = args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir");
        String url = com.taldevex.jdbc.jdbcUniversalDriver.URL_PREFIX + "syncdemo;create=force;database.home=" + home;
        try (Connection con = DriverManager.getConnection(url, null, null)) {
            Statement st = con.createStatement();
            st.execute("CREATE TABLE acct (id INTEGER PRIMARY KEY, name VARCHAR(10))");
            st.execute("INSERT INTO acct VALUES (1, 'ann'), (2, 'bob')");
            st.execute("UPDATE acct SET name = 'bea' WHERE id = 2");
            st.execute("DELETE FROM acct WHERE id = 1");

            st.executeQuery("REPLICATION MODE 7 LABEL 'standin'");
            System.out.println("mode 2, LSN: " + lsn(st));

            System.out.println("mode 1, changes as rows:");
            ResultSet rs = st.executeQuery("REPLICATION MODE 1 START 0, 0 FOR acct");
            while (rs.next()) {
                jdbcSyncRowSet set = (jdbcSyncRowSet) new ObjectInputStream(rs.getBinaryStream(14)).readObject();
                System.out.println("  " + rs.getString(3) + " " + rs.getString(6).trim() + " txn " + rs.getInt(1)
                    + (set == null ? "" : " " + Arrays.toString(set.getRow(0)))
                    + (set == null || set.getCommand() == null ? "" : " was " + Arrays.toString(set.getRow(1))));
            }

            System.out.println("mode 6, changes in batches:");
            SyncCommand sync = st.executeQuery("REPLICATION MODE 6 FOR acct").unwrap(SyncCommand.class);
            collxnVector rows = new collxnVector(10), old = new collxnVector(10);
            sync.fetchRows(rows, old);
            TableMetaData acct = sync.getTypeInfoArray()[0];
            System.out.println("  columns " + acct.getColumn(0).getColumnName() + ", " + acct.getColumn(1).getColumnName());
            for (int i = 0; i < rows.size(); i++)
                System.out.println("  " + text((collxnVector) rows.elementAt(i)) + "  old: " + text((collxnVector) old.elementAt(i)));

            System.out.println("mode 0, log entries of acct, then the LSN row:");
            rs = st.executeQuery("REPLICATION MODE 0 FOR acct");
            while (rs.next())
                System.out.println("  " + rs.getString(1) + " " + rs.getString(2));

            st.executeQuery("REPLICATION MODE 3 CHECKPOINT 1, 40");
            System.out.println("mode 3 then mode 2, LSN: " + lsn(st));

            st.executeQuery("REPLICATION MODE 9 FOR acct");
            st.execute("INSERT INTO acct VALUES (3, 'cy')");
            System.out.println("mode 9 off, rows of mode 1: " + count(st));
            st.executeQuery("REPLICATION MODE 9 FOR acct REVERSE");
            System.out.println("mode 9 on again, rows of mode 1: " + count(st));
        }
    }

    private static String lsn(Statement st) throws Exception {
        ResultSet rs = st.executeQuery("REPLICATION MODE 2");
        rs.next();
        return rs.getInt(1) + ":" + rs.getInt(2);
    }

    private static int count(Statement st) throws Exception {
        ResultSet rs = st.executeQuery("REPLICATION MODE 1 FOR acct");
        int n = 0;
        while (rs.next())
            n++;
        return n;
    }

    private static String text(collxnVector v) {
        if (v == null)
            return "-";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++)
            sb.append(i == 0 ? "" : " ").append(v.elementAt(i));
        return sb.toString();
    }
}
