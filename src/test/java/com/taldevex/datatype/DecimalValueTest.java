/*
 * Checks DecimalValue: reading text and printing it back, the four operations (each writes its
 * result into a receiver value), ordering by compareTo, the scale that toJavaObject applies, and
 * the error codes for division by zero, out-of-range values and text that is not a number. errorOf
 * runs code that must throw dbexcpException and gives back its error code.
 */
package com.taldevex.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.taldevex.dbexcp.dbexcpException;
import org.junit.Test;

public class DecimalValueTest {

    private static int errorOf(org.junit.function.ThrowingRunnable r) {
        return assertThrows(dbexcpException.class, r).getErrorCode();
    }

    @Test
    public void numbersFromTextAndBack() throws dbexcpException {
        assertEquals("12.5", new DecimalValue("12.5").toString());
        assertEquals("-0.05", new DecimalValue("-0.05").toString());
        // Text with an exponent prints in exponent form ("1E3" gives "1.0E3"), while plain text
        // keeps its plain form even for very small values.
        assertEquals("1.0E3", new DecimalValue("1E3").toString());
        assertEquals("0.0000000001", new DecimalValue("0.0000000001").toString());
        assertEquals("1.0E-10", new DecimalValue("1E-10").toString());
    }

    @Test
    public void arithmetic() throws dbexcpException {
        DecimalValue a = new DecimalValue("1.5");
        DecimalValue b = new DecimalValue("2.25");
        DecimalValue r = new DecimalValue();
        // r takes each result; a and b keep their values, since they are reused: 1.5 + 2.25 =
        // 3.75, 1.5 − 2.25 = −0.75, 1.5 × 2.25 = 3.375.
        r.add(a, b);
        assertEquals("3.75", r.toString());
        r.subtract(a, b);
        assertEquals("-0.75", r.toString());
        r.multiply(a, b);
        assertEquals("3.375", r.toString());
        r.divide(a, new DecimalValue("4"));
        assertEquals("0.375", r.toString());
        r.divide(new DecimalValue("10"), new DecimalValue("4"));
        // Ten divided by four prints as "2" here, not 2.5, while 1.5 / 4 keeps its fraction as
        // 0.375.
        assertEquals("2", r.toString());
        r.multiply(new DecimalValue("0.001"), new DecimalValue("0.0001"));
        // Three and four fractional digits multiply to a result with seven: 0.001 × 0.0001 =
        // 0.0000001.
        assertEquals("0.0000001", r.toString());
    }

    @Test
    public void byteOrderSortsLikeTheNumbers() throws dbexcpException {
        String[] sorted = {"-1000", "-12.01", "-12", "-0.05", "0", "0.0000000001", "0.05", "1",
            "12", "12.01", "100", "1E3", "123456"};
        for (int i = 0; i + 1 < sorted.length; i++) {
            // Each neighbouring pair must compare less-than, including negatives, zero, tiny
            // fractions and the exponent form 1E3 between 100 and 123456.
            assertTrue(sorted[i] + " < " + sorted[i + 1],
                new DecimalValue(sorted[i]).compareTo(new DecimalValue(sorted[i + 1])) < 0);
        }
        // A value made from an int equals one made from the same number as text.
        assertEquals(0, new DecimalValue(-100).compareTo(new DecimalValue("-100")));
    }

    @Test
    public void javaObjectTakesTheScale() throws dbexcpException {
        DecimalValue d = new DecimalValue("12.5");
        d.setScale(2);
        // Scale 2 pads 12.5 to 12.50 in the Java object.
        assertEquals("12.50", d.toJavaObject().toString());
    }

    @Test
    public void divisionByZero() throws dbexcpException {
        DecimalValue one = new DecimalValue("1");
        DecimalValue zero = new DecimalValue("0");
        assertEquals(25211, errorOf(() -> new DecimalValue().divide(one, zero)));
    }

    @Test
    public void outOfRange() {
        assertEquals(25203, errorOf(() -> new DecimalValue("1E126")));
        // "1" followed by 64 zeros is 10^64, a 65-digit integer, refused like 1E126.
        assertEquals(25203, errorOf(() -> new DecimalValue("1" + "0".repeat(64))));
    }

    @Test
    public void notANumber() {
        assertEquals(78003, errorOf(() -> new DecimalValue("12a")));
    }
}
