package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DateTimeValue;

/**
 * Implements the current time function
 *
 * <br><B>Syntax</B> <I>CURRENT_TIME</I>
 *
 * <br><br><B> Return the time - current time of the local environment. </B>
 *
 * <br><br><B>Error condition</B> <I>None</I>
 *
 * <br><br><B>Examples</B> Returns the time in TIME
 */
public class CurrentTimeFunction extends FunctionBase implements BuiltinFunction {
    public CurrentTimeFunction()
            throws dbexcpException {
        // An empty value is set so type checking finds one before compute runs; 92 is the result
        // type code.
        setValue(new DateTimeValue());
        setTypeCode(92);
    }


    /**
     * Returns the current time.
     */
    public DataTypeBase compute(collxnVector inputs)
            throws dbexcpException {
        // Inputs are ignored; the time is read on each call, and nothing is kept here.
        return DateTimeValue.currentTime();
    }

    public int getOperatorCode() {
        return 47;
    }
}
