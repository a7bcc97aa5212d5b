package com.taldevex.dbexcp;

import java.sql.SQLException;

/**
 * An engine error: a code of dbexcpConstants and the arguments that go with it. The message is
 * made of the code and its arguments alone; the project keeps no message texts.
 */
public class dbexcpException extends Exception {
    private final int errorCode;

    public dbexcpException(int errorCode) {
        this(errorCode, new Object[0]);
    }

    public dbexcpException(int errorCode, String arg) {
        this(errorCode, new Object[] {arg});
    }

    public dbexcpException(int errorCode, Object[] args) {
        super(buildMessage(errorCode, args));
        this.errorCode = errorCode;
    }

    private static String buildMessage(int errorCode, Object[] args) {
        StringBuffer msg = new StringBuffer("Error ").append(errorCode);
        if (args != null && args.length > 0) {
            msg.append(':');
            for (int i = 0; i < args.length; i++) {
                msg.append(' ').append(args[i]);
            }
        }
        return msg.toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public SQLException getSQLException() {
        SQLException e = new SQLException(getMessage(), null, errorCode);
        e.initCause(this);
        return e;
    }
}
