package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DateTimeValue;

/**
 * Implements the current timestamp function
 *
 * <br><B>Syntax</B> <I>CURRENT_TIMESTAMP</I>
 *
 * <br><br><B> Return the timestamp - Date & time of the local environment. </B>
 *
 * <br><br><B>Error condition</B> <I>None</I>
 *
 * <br><br><B>Examples</B> Returns the current timestamp.
 */
public class CurrentTimestampFunction extends FunctionBase implements BuiltinFunction {
    public CurrentTimestampFunction()
            throws dbexcpException {
        // An empty value is set so type checking finds one before compute runs; 93 is the result
        // type code.
        setValue(new DateTimeValue());
        setTypeCode(93);
    }


    /**
     * Returns the current timestamp.
     */
    public DataTypeBase compute(collxnVector inputs)
            throws dbexcpException {
        // Inputs are ignored; the timestamp is read on each call, and nothing is kept here.
        return DateTimeValue.currentTimestamp();
    }

    public int getOperatorCode() {
        return 48;
    }
}
