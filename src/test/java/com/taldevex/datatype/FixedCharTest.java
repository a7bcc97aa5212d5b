/*
 * Checks FixedChar, the CHAR(n) value: building it from text or null, comparing with trailing
 * blanks ignored, assigning into a column of set width (padding, dropping only blanks, refusing to
 * lose other characters), and reading dates, times and timestamps from text with error 25206 on
 * bad input. charColumn builds the target as the type checker does; errorOf gives the code of the
 * expected dbexcpException.
 */
package com.taldevex.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.taldevex.dbexcp.dbexcpException;
import org.junit.Test;

public class FixedCharTest {

    /** A CHAR(n) column's value, made as the type checker makes it. */
    private static FixedChar charColumn(int n) throws dbexcpException {
        // Type code 1 gives a value that the cast treats as a FixedChar; the length set here is
        // the column width n.
        DataTypeBase target = AbstractDataType.create(1);
        target.setLength(n);
        return (FixedChar) target;
    }

    private static int errorOf(org.junit.function.ThrowingRunnable r) {
        return assertThrows(dbexcpException.class, r).getErrorCode();
    }

    @Test
    public void fromText() throws dbexcpException {
        // The accented letter counts as one character, and the trailing blank is kept: length 3.
        FixedChar c = new FixedChar("h\u00e9 ");
        assertEquals("h\u00e9 ", c.toString());
        assertEquals(3, c.getLength());
        assertTrue(new FixedChar(null).isNull());
    }

    @Test
    public void trailingBlanksDoNotCount() throws dbexcpException {
        // "ab" and "ab " compare equal either way round, so trailing blanks are ignored on both
        // sides.
        assertEquals(0, new FixedChar("ab").compareTo(new FixedChar("ab ")));
        assertEquals(0, new FixedChar("ab ").compareTo(new FixedChar("ab")));
        assertTrue(new FixedChar("ab").compareTo(new FixedChar("ac")) < 0);
    }

    @Test
    public void assignIntoChar() throws dbexcpException {
        FixedChar padded = new FixedChar("a");
        // assignFrom takes the column's width: "a" is padded to "a  ", and "ab   " loses only
        // blanks, giving "ab ".
        assertTrue(padded.assignFrom(charColumn(3)));
        assertEquals("a  ", padded.toString());
        FixedChar stripped = new FixedChar("ab   ");
        assertTrue(stripped.assignFrom(charColumn(3)));
        assertEquals("ab ", stripped.toString());
    }

    @Test
    public void assignNullIntoChar() throws dbexcpException {
        FixedChar none = new FixedChar(null);
        assertTrue(none.assignFrom(charColumn(3)));
        assertTrue(none.isNull());
    }

    @Test
    public void assignLosingCharactersFails() throws dbexcpException {
        // Width 3 would drop the d, so the assignment is refused with false.
        assertFalse(new FixedChar("abcd").assignFrom(charColumn(3)));
    }

    @Test
    public void datesTimesAndTimestamps() throws dbexcpException {
        // Blanks around the text are ignored when reading a date.
        assertEquals("2024-02-29", new FixedChar(" 2024-02-29 ").getDate().toString());
        assertEquals("13:05:09", new FixedChar("13:05:09").getTime().toString());
        assertEquals("2024-02-29 13:05:09.123",
            new FixedChar("2024-02-29 13:05:09.123").getTimestamp().toString());
    }

    @Test
    public void badDatetimeText() {
        // 2023 is not a leap year; trailing text, hour 24, and a timestamp without a time part are
        // all refused too.
        assertEquals(25206, errorOf(() -> new FixedChar("2023-02-29").getDate()));
        assertEquals(25206, errorOf(() -> new FixedChar("2024-01-02 x").getDate()));
        assertEquals(25206, errorOf(() -> new FixedChar("24:00:00").getTime()));
        assertEquals(25206, errorOf(() -> new FixedChar("2024-01-02").getTimestamp()));
    }
}
