/*
 * Maps the integer SQL type codes used across this code to type names, Java class names, a numeric
 * test and a column display width. All four switch on the same codes; columnDisplaySize also takes
 * a precision and falls back to a context expression's data type for codes it does not list.
 */
package com.taldevex.util;

import com.taldevex.def.ColumnDefinition;
import com.taldevex.def.ColumnDescriptor;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.exp.Expression;

/**
 * utility routines for sql
 * general support for sql functions
 */

public class utilSQL {

    /**
     * Unknown codes return the number itself as text, so 77 gives "77" and the result is never
     * null.
     */
    public static String getTypeName(int type) {
        String s = null;

        switch (type) {
            case 1:
                s = "CHARACTER";
                break;
            case 12:
                s = "VARCHAR";
                break;
            case 124:
                s = "LONGVARCHAR";
                break;
            case 2:
                s = "NUMERIC";
                break;
            case 3:
                s = "DECIMAL";
                break;
            case 4:
                s = "INTEGER";
                break;
            case 5:
                s = "SMALLINT";
                break;
            case 9:
                s = "BIGINT";
                break;
            case 6:
                s = "FLOAT";
                break;
            case 7:
                s = "REAL";
                break;
            case 8:
                s = "DOUBLE PRECISION";
                break;
            case 16:
                s = "BOOLEAN";
                break;
            case 120:
                s = "MARKER";
                break;
            case 91:
                s = "DATE";
                break;
            case 92:
                s = "TIME";
                break;
            case 93:
                s = "TIMESTAMP";
                break;
            case 30:
                s = "BLOB";
                break;
            case 40:
                s = "CLOB";
                break;
            case 121:
                s = "BINARY";
                break;
            case 122:
                s = "VARBINARY";
                break;
            case 123:
                s = "LONGVARBINARY";
                break;
            default:
                s = Integer.toString(type);
        }
        return s;
    }

    /**
     * Codes 6 and 8 both give Double while 7 gives Float; the binary codes give "byte[]", which is
     * not a loadable class name; unknown codes default to String.
     */
    public static String getTypeClassName(int type) {
        switch (type) {
            case 1:
            case 12:
            case 124:
                return "java.lang.String";
            case 2:
            case 3:
                return "java.math.BigDecimal";
            case 4:
                return "java.lang.Integer";
            case 5:
                return "java.lang.Short";
            case 9:
                return "java.lang.Long";
            case 6:
            case 8:
                return "java.lang.Double";
            case 7:
                return "java.lang.Float";
            case 16:
                return "java.lang.Boolean";
            case 121:
            case 122:
            case 123:
                return "byte[]";
            case 91:
                return "java.sql.Date";
            case 92:
                return "java.sql.Time";
            case 93:
                return "java.sql.Timestamp";
            case 30:
                return "java.sql.Blob";
            case 40:
                return "java.sql.Clob";
            default:
                return "java.lang.String";
        }
    }

    /**
     * True only for the eight codes that also get numeric widths in columnDisplaySize; 16
     * (BOOLEAN) and the character, date and binary codes give false.
     */
    public static boolean isTypeNumeric(int type) {
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    public static int columnDisplaySize(ColumnDefinition col, Expression context) {
        // Reads type and precision from the definition and hands them to the int form, as the
        // ColumnDescriptor overload does.
        int type = col.getDataType();
        int precision = col.getPrecision();
        return columnDisplaySize(type, precision, context);
    }

    public static int columnDisplaySize(ColumnDescriptor col, Expression context) {
        int type = col.getDataType();
        int precision = col.getPrecision();
        return columnDisplaySize(type, precision, context);
    }

    public static int columnDisplaySize(int type, int precision, Expression context) {
        int size = 64; // default for unknown type

        switch (type) {
            case 1 :
            case 12 :
            case 124 :
            case 121 :
            case 122 :
            case 123 :
            case 30 :
            case 40 :
                // For character, binary and large-object codes the width is the precision itself.
                size = precision;
                break;
            case 2 :
            case 3 :
                // Example: code 3 with precision 5 gives 7, room for "-123.45".
                size = precision + 2; // sign and decimal point
                break;
            case 4 :
            case 5 :
            case 9 :
                // Example: code 4 with precision 10 gives 11, room for "-2147483648".
                size = precision + 1; // the extra 1 comes from the sign
                break;
            case 6 :
            case 7 :
            case 8 :
                // sign, digit, decimal point, exponent marker, exponent sign and 2 exponent digits
                size = precision + 7;
                break;
            case 16 :
                // Codes 16, 91, 92 and 93 use fixed widths and ignore precision.
                size = 7; // long enough for "unknown"
                break;
            case 91 :
                size = 10; // yyyy-mm-dd
                break;
            case 92 :
                size = 18;
                break;
            case 93 :
                size = 29;
                break;
            default:
                // Codes not listed, such as 120 (MARKER), take the expression's display size; with
                // no context, or a context with no data type, the width stays 64.
                DataTypeBase dt = null;
                // fall back to the expression's data type, if known
                if (context != null && (dt = context.getDataType()) != null)
                    size = dt.getDisplaySize();
        }
        return size;
    }

}
