package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The pool of connections of a database.
 */
public class jdbcConnPoolManager {
    private final Vector<Connection> pool = new Vector<Connection>();

    /** Forgets the pooled connections, leaving them open. */
    public synchronized void resetPoolManager() {
        pool.removeAllElements();
    }

    /** Closes every pooled connection and empties the pool. */
    public synchronized void closePool() {
        for (int i = 0; i < pool.size(); i++) {
            try {
                pool.elementAt(i).close();
            } catch (SQLException e) {
                // a connection that fails to close is dropped all the same
            }
        }
        pool.removeAllElements();
    }
}
