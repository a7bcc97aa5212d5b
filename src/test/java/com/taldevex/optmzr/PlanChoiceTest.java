package com.taldevex.optmzr;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.compile.DdlContext;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.jdbc.DriverTest;
import com.taldevex.select.SelectStatement;
import com.taldevex.set.IndexScanSet;
import com.taldevex.set.CandidateSet;
import com.taldevex.set.ResidualSet;
import com.taldevex.set.SearchSet;
import com.taldevex.set.TableScanSource;

/**
 * The plan the optimizer returns for a query run through the driver: a scan of the primary key
 * where the WHERE clause bounds it, a full table scan where it does not, join steps over tables.
 */
public class PlanChoiceTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Connection con;

    @Before
    public void open() throws Exception {
        con = DriverTest.connect(home.getRoot(), "plans;create=true");
        Statement st = con.createStatement();
        st.execute("CREATE TABLE k (id INTEGER PRIMARY KEY, s VARCHAR(8))");
        st.execute("CREATE TABLE w (s VARCHAR(8) PRIMARY KEY)");
        st.execute("CREATE TABLE n (id INTEGER, s VARCHAR(8))");
        for (int i = 0; i < 200; i++) {
            st.executeUpdate("INSERT INTO k VALUES (" + (i * 3 - 100) + ", 'v" + i + "')");
            st.executeUpdate("INSERT INTO w VALUES ('w" + i + "')");
            st.executeUpdate("INSERT INTO n VALUES (" + i + ", 'v" + i + "')");
        }
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    /** The operators the optimizer plans for a query, in the connection's session. */
    private SearchSet plan(String sql) throws Exception {
        ((jdbcConnection) con).getApiConnection().prepareSession();
        SelectStatement select = (SelectStatement) DdlContext.compile(sql).getCommand();
        return PlanContext.plan(select.getQueryExpression(), select.getWhere());
    }

    @Test
    public void keyConditionsAreServedByTheIndexScan() throws Exception {
        assertTrue(plan("SELECT s FROM k WHERE id = 11") instanceof IndexScanSet);
        assertTrue(plan("SELECT s FROM k WHERE id > -20 AND id < 40") instanceof IndexScanSet);
        assertTrue(plan("SELECT s FROM w WHERE s LIKE 'w1%'") instanceof IndexScanSet);
        assertTrue(plan("SELECT s FROM k WHERE s = 'v1'") instanceof TableScanSource);
        assertTrue(plan("SELECT s FROM n WHERE id = 11") instanceof TableScanSource);
    }

    @Test
    public void joinsArePlannedAsSteps() throws Exception {
        // the table of the key is reached through it, for each row of the other
        assertTrue(plan("SELECT k.s FROM k, n WHERE k.id = n.id") instanceof CandidateSet);
        assertTrue(plan("SELECT k.s FROM n, k WHERE n.id = k.id") instanceof CandidateSet);
        assertTrue(plan("SELECT k.s FROM k, n WHERE k.s = n.s") instanceof ResidualSet);
    }
}
