package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.FixedChar;
import com.taldevex.session.sessionManager;

/**
 * Implements the SESSION_SCHEMA function - returns the schema associated with
 * the session.
 *
 * <br><br><B>Syntax</B> <I>SESSION_SCHEMA </I>
 *
 * <br><br><B>Semantics</B> Returns the name of the currently connected
 * schema.
 *
 * <br><br><B>Error Condition</B> <I>None</I>
 *
 */
public class SessionSchemaFunction extends FunctionBase implements BuiltinFunction {
    public SessionSchemaFunction() {
        // An empty FixedChar is set so type checking finds a value before compute runs.
        setValue(new FixedChar());
        setTypeCode(12);
    }

    /** Returns the schema name of the current session. */
    public DataTypeBase compute(collxnVector inputs)
            throws dbexcpException {
        // Inputs are ignored; the schema name is read from the current session on each call, not
        // kept.
        return new FixedChar(getSessionManagerInstance().getCurrentSession().getSchemaName());
    }

    public int getOperatorCode() {
        return 243;
    }

    /**
     * The session manager is looked up on each call rather than held in a field.
     */
    private sessionManager getSessionManagerInstance() {
        return sessionManager.getSessionManager();
    }
}
