package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.FixedChar;
import com.taldevex.session.sessionManager;

/**
 * Implements the SESSION_USER function - returns the database user for the session.
 *
 * <br><br><B>Syntax</B> <I>SESSION_USER </I>
 *
 * <br><br><B>Semantics</B> Returns the name of the currently connected
 * database user.
 *
 * <br><br><B>Error Condition</B> <I>None</I>
 *
 */
public class SessionUserFunction extends FunctionBase implements BuiltinFunction {
    public SessionUserFunction() {
        // An empty FixedChar is set so type checking finds a value before compute runs.
        setValue(new FixedChar());
        setTypeCode(12);
    }

    /** Returns the user name of the current session. */
    public DataTypeBase compute(collxnVector inputs)
            throws dbexcpException {
        // Inputs are ignored; the user name is read from the current session on each call, not
        // kept.
        return new FixedChar(sessionManager.getCurrentSession().getUserName());
    }

    public int getOperatorCode() {
        return 49;
    }
}
