package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DateTimeValue;

/**
 * Implements the current date function
 *
 * <br><B>Syntax</B> <I>CURRENT_DATE</I>
 *
 * <br><br><B> Return the date - current date of the local environment. </B>
 *
 * <br><br><B>Error condition</B> <I>None</I>
 *
 * <br><br><B>Examples</B> Returns the date in DATE.
 */
public class CurrentDateFunction extends FunctionBase implements BuiltinFunction {
    public CurrentDateFunction()
            throws dbexcpException {
        // An empty value is set so type checking finds one before compute runs; 91 is the result
        // type code.
        setValue(new DateTimeValue());
        setTypeCode(91);
    }


    /** Returns the current date. */
    public DataTypeBase compute(collxnVector inputs)
            throws dbexcpException {
        // Inputs are ignored; the date is read on each call, and nothing is kept here.
        return DateTimeValue.currentDate();
    }

    public int getOperatorCode() {
        return 45;
    }
}
