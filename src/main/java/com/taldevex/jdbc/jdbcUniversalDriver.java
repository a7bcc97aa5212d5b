package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tools.toolsPreUpgrade;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The embedded driver. It registers itself with DriverManager when its class loads and takes the
 * URLs "jdbc:PREFIX:NAME[;param...]" and "jdbc:PREFIX:embedded:NAME[;param...]".
 */
public class jdbcUniversalDriver implements java.sql.Driver, jdbcInfoDriver
{
    /**
     * Statements are of the JDBC 3.0 generation.
     */
    public static boolean m_isJDBC30 = true;

    /**
     * "jdbc:PREFIX:", where PREFIX is the one the tools' own URLs use; it is read from
     * toolsPreUpgrade's class file, so that one literal stays the only place it is written.
     */
    public static final String URL_PREFIX = readPrefix();

    private static final String EMBEDDED = "embedded:";

    static {
        try {
            DriverManager.registerDriver(new jdbcUniversalDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String readPrefix() {
        try (InputStream in = toolsPreUpgrade.class.getResourceAsStream("toolsPreUpgrade.class")) {
            String text = new String(in.readAllBytes(), "ISO-8859-1");
            int start = text.indexOf("jdbc:");
            return text.substring(start, text.indexOf(':', start + 5) + 1);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
    }

    /**
     * Drops an "embedded:" part, so that jdbcConnection finds the database name after the
     * second colon. Returns null for a URL of another driver, as DriverManager expects.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String rest = url.substring(URL_PREFIX.length());
        if (rest.regionMatches(true, 0, EMBEDDED, 0, EMBEDDED.length()))
            url = URL_PREFIX + rest.substring(EMBEDDED.length());
        String user = info == null ? null : info.getProperty("user");
        String password = info == null ? null : info.getProperty("password");
        return new jdbcConnection(url, user, password, this, true, false);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 5;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException(
            new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "getParentLogger").getMessage(), null, dbexcpConstants.dbexcpMethodNotSupported);
    }
}
