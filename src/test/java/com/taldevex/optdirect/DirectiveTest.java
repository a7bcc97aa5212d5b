/*
 * Each test compiles a SELECT over table emp with directives in its hint comment and reads the
 * plan hints on the compiled query expression. Before each test, open builds a fresh database,
 * creates emp and prepares the API connection's session, so every compile runs in that session.
 */
package com.taldevex.optdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.compile.DdlContext;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.jdbc.DriverTest;
import com.taldevex.qexp.QueryExpression;

/**
 * Plan directives as the type check leaves them: bindings to no column, to a computed
 * column, to a column bound twice, or out of range are dropped.
 */
public class DirectiveTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Connection con;

    @Before
    public void open() throws Exception {
        con = DriverTest.connect(home.getRoot(), "hints;create=true");
        con.createStatement().execute("CREATE TABLE emp (id INTEGER PRIMARY KEY, name VARCHAR(10))");
        ((jdbcConnection) con).getApiConnection().prepareSession();
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    private QueryExpression query(String directives) throws Exception {
        // The select list has three columns, the third computed from id, so directives can name
        // two plain columns and one computed one.
        return DdlContext.compile("SELECT /*+ " + directives + " */ id, name, id + 1 FROM emp").getQueryExpression();
    }

    @Test
    public void columnBindingsKeepOnlyColumnsBoundOnce() throws Exception {
        PlanHints hints = query("COLUMN(ID) COLUMN(ID) COLUMN(NAME) COLUMN(NOSUCH) COLUMN(EXPRESSION3)").getPlanHints();
        // Of five bindings only NAME survives: ID is bound twice and is dropped both times, NOSUCH
        // names no column of emp, and EXPRESSION3 is dropped too.
        assertEquals(1, hints.getTokenBindings().size());
        assertEquals("NAME", ((TokenBinding) hints.getTokenBindings().elementAt(0)).getColumn().getName());
    }

    @Test
    public void ordinalsOutsideTheResultAreDropped() throws Exception {
        PlanHints hints = query("ORDINAL(ID 1 NAME 4)").getPlanHints();
        // The result has three columns, so ordinal 4 is out of range and only the pair ID 1 is
        // kept.
        assertEquals(1, hints.getOrdinalBindings().size());
        // A bare ORDINAL with no pairs marks the query for ordinal fixup instead.
        assertTrue(query("ORDINAL").isOrdinalFixup());
    }

    @Test
    public void membersOfBuiltInTypesAndToggledFlagsAreDropped() throws Exception {
        assertEquals(0, query("MEMBER(NAME X)").getPlanHints().getNamedBindings().size());
        // ENABLE and DISABLE together leave no plan hints at all, while ENABLE alone sets the flag
        // to 1.
        assertNull(query("ENABLE DISABLE").getPlanHints());
        assertEquals(1, query("ENABLE").getPlanHints().getFlag().getValue());
    }
}
