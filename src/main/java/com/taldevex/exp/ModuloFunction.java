package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DecimalValue;

/**
 *	MOD function implementation - returns the remainder from dividing the first argument
 * by the second argument.
 *
 *<br><B> Syntax </B> <I> MOD(n1,n2) </I>
 *
 * <br><br><B>Semantics</B> "n1" is the first argument, "n2" is the second argument.
 * Both arguments must be integers within the int range.
 *
 * <B> Output </B> This function will return a decimal value with 0 digit after the decimal point.
 * <B>Error Condition</B> 25203 - if an argument is not an integer or is outside the int range.
 *
 * <br><br><B>Examples</B> <I>MOD(2,4)</I> results in <I>2</I>. <I>MOD(7,4)</I> results in <I>3</I>.
 *
 */
public class ModuloFunction extends FunctionBase implements BuiltinFunction {

    public ModuloFunction() {
        setValue(new DecimalValue());
        setTypeCode(2);
    }

    /**
     * implement the design for Mod function.
     * @throws dbexcpException if integer is greater than int
     */
    public DataTypeBase compute(collxnVector params) throws dbexcpException {
        DataTypeBase value1 = (DataTypeBase) params.elementAt(0);
        DataTypeBase value2 = (DataTypeBase) params.elementAt(1);
        DataTypeBase res = null;

        // A null in either argument gives a null decimal result instead of an error.
        if (value1.isNull() || value2.isNull()) {
            res = new DecimalValue();
            res.setNull(true);
        } else {
            DecimalValue dec1 = null;
            DecimalValue dec2 = null;
            String str;
            if (value1 instanceof DecimalValue) {
                dec1 = (DecimalValue) value1;
            } else {
                // Other types are turned into a decimal through their string form.
                str = value1.asString();
                dec1 = new DecimalValue(str);
            }

            // Any scale above zero is rejected, even with a zero fraction: 4.0 has scale 1 and
            // raises 25203.
            if (dec1.getScale() > 0) {
                Object[] args = {dec1.toString()};
                throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, args);
            }

            if (value2 instanceof DecimalValue) {
                dec2 = (DecimalValue) value2;
            } else {
                str = value2.asString();
                dec2 = new DecimalValue(str);
            }

            if (dec2.getScale() > 0) {
                Object[] args = {dec2.toString()};
                throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, args);
            }

            long long1, long2;

            // Arguments are held as long so that values just past the int range can be detected
            // and rejected.
            long1 = dec1.computeLong();
            if ((long1 > Integer.MAX_VALUE) || (long1 < Integer.MIN_VALUE)) {
                Object[] args = {new Long(long1)};
                throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, args);
            }

            long2 = dec2.computeLong();
            if ((long2 > Integer.MAX_VALUE) || (long2 < Integer.MIN_VALUE)) {
                Object[] args = {new Long(long2)};
                throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, args);
            }

            if (long2 == 0) {
                throw new dbexcpException(dbexcpConstants.dbexcpDEDivisionByZero);
            }

            // remainder of the truncating division
            long remainder = long1 - ((long1 / long2) * long2);
            // The sign follows the first argument: -7 and 4 give -7 - (-1 * 4) = -3. The magnitude
            // stays below that of the second argument, so the int cast keeps it.
            res = new DecimalValue((int) remainder);
        }
        return res;
    }

    public int getOperatorCode() {
        return 120;
    }

}  // end ModuloFunction class
