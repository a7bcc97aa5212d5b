package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;

import java.time.LocalDateTime;
import java.time.YearMonth;

/**
 * A DATE (91), TIME (92) or TIMESTAMP (93) value. The stored form is 12 bytes, high byte first:
 * the type code, year (2), month, day, hours, minutes, seconds, nanoseconds (4); values of one
 * type thus compare in time order.
 */
public class DateTimeValue extends AbstractDataType {

    public DateTimeValue() {
    }

    /** Parses yyyy-mm-dd at offset; null if invalid, or with exact if characters follow. */
    public static DateTimeValue parseDate(char[] chars, int offset, boolean exact) {
        return parse(chars, offset, exact, 91);
    }

    /** Parses hh:mm:ss at offset; null if invalid, or with exact if characters follow. */
    public static DateTimeValue parseTime(char[] chars, int offset, boolean exact) {
        return parse(chars, offset, exact, 92);
    }

    /**
     * Parses yyyy-mm-dd hh:mm:ss with an optional fraction of up to 9 digits at offset; null if
     * invalid, or with exact if characters follow.
     */
    public static DateTimeValue parseTimestamp(char[] chars, int offset, boolean exact) {
        return parse(chars, offset, exact, 93);
    }

    public static DateTimeValue currentDate() {
        LocalDateTime now = LocalDateTime.now();
        return make(91, now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 0, 0, 0, 0);
    }

    public static DateTimeValue currentTime() {
        LocalDateTime now = LocalDateTime.now();
        return make(92, 0, 0, 0, now.getHour(), now.getMinute(), now.getSecond(), 0);
    }

    public static DateTimeValue currentTimestamp() {
        LocalDateTime now = LocalDateTime.now();
        return make(93, now.getYear(), now.getMonthValue(), now.getDayOfMonth(),
                now.getHour(), now.getMinute(), now.getSecond(), now.getNano());
    }

    private static DateTimeValue parse(char[] chars, int offset, boolean exact, int type) {
        // field values and the position, filled by readField
        int[] f = new int[8];
        f[7] = offset;
        boolean ok = true;
        if (type != 92) {
            ok = readField(chars, f, 0, 4, 4, '\0') && readField(chars, f, 1, 1, 2, '-')
                    && readField(chars, f, 2, 1, 2, '-');
        }
        if (ok && type != 91) {
            ok = readField(chars, f, 3, 2, 2, (type == 93) ? ' ' : '\0')
                    && readField(chars, f, 4, 2, 2, ':') && readField(chars, f, 5, 2, 2, ':');
            if (ok && type == 93 && f[7] < chars.length && chars[f[7]] == '.') {
                int start = f[7] + 1;
                ok = readField(chars, f, 6, 1, 9, '.');
                for (int i = f[7] - start; i < 9; i++) {
                    f[6] *= 10;
                }
            }
        }
        if (!ok || (exact && f[7] != chars.length)) {
            return null;
        }
        if (type != 92 && (f[1] < 1 || f[1] > 12 || f[2] < 1
                || f[2] > YearMonth.of(f[0], f[1]).lengthOfMonth())) {
            return null;
        }
        if (f[3] > 23 || f[4] > 59 || f[5] > 59) {
            return null;
        }
        return make(type, f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
    }

    /**
     * Reads the separator (unless '\0') and then min to max digits at position f[7] into
     * f[field]; false if they are not there.
     */
    private static boolean readField(char[] chars, int[] f, int field, int min, int max,
            char separator) {
        int pos = f[7];
        if (separator != '\0') {
            if (pos >= chars.length || chars[pos] != separator) {
                return false;
            }
            pos++;
        }
        int start = pos;
        int value = 0;
        while (pos < chars.length && pos - start < max && chars[pos] >= '0' && chars[pos] <= '9') {
            value = value * 10 + (chars[pos++] - '0');
        }
        f[field] = value;
        f[7] = pos;
        return pos - start >= min;
    }

    private static DateTimeValue make(int type, int year, int month, int day, int hours,
            int minutes, int seconds, int nanos) {
        byte[] b = {(byte) type, (byte) (year >> 8), (byte) year, (byte) month, (byte) day,
                (byte) hours, (byte) minutes, (byte) seconds, (byte) (nanos >> 24),
                (byte) (nanos >> 16), (byte) (nanos >> 8), (byte) nanos};
        DateTimeValue value = new DateTimeValue();
        value.setTypeCode(type);
        value.setBuffer(new PageBuffer(b));
        return value;
    }

    private int field(int index, int length) {
        int value = 0;
        for (int i = index; i < index + length; i++) {
            value = (value << 8) | PageBuffer.toUnsigned(getBuffer().getByte(i));
        }
        return value;
    }

    public int getYear() {
        return field(1, 2);
    }

    /** 1 for January. */
    public int getMonth() {
        return field(3, 1);
    }

    public int getDay() {
        return field(4, 1);
    }

    public int getHours() {
        return field(5, 1);
    }

    public int getMinutes() {
        return field(6, 1);
    }

    public int getSeconds() {
        return field(7, 1);
    }

    public int getNanos() {
        return field(8, 4);
    }

    /** The kind: 4, datetime. */
    public int getTypeCode() {
        return 4;
    }

    /** The stored form, or only the type code byte for a value without one. */
    public PageBuffer toBuffer() {
        return (getBuffer() != null) ? getBuffer() : new PageBuffer(new byte[] {(byte) getType()});
    }

    /** Takes the type code and value from a toBuffer form. */
    public void fromBuffer(PageBuffer buffer) {
        setTypeCode(PageBuffer.toUnsigned(buffer.getByte(0)));
        setBuffer((buffer.getLength() > 1) ? buffer : null);
    }

    public Object getObject() {
        if (isNull()) {
            return null;
        }
        switch (getType()) {
            case 91:
                return java.sql.Date.valueOf(toString());
            case 92:
                return java.sql.Time.valueOf(toString());
            default:
                return java.sql.Timestamp.valueOf(toString());
        }
    }

    /**
     * yyyy-mm-dd, hh:mm:ss or yyyy-mm-dd hh:mm:ss.f (fraction without trailing zeros, at
     * least one digit); "" without a value.
     */
    public String toString() {
        if (isNull()) {
            return null;
        }
        if (getBuffer() == null) {
            return "";
        }
        String date = String.format("%04d-%02d-%02d", getYear(), getMonth(), getDay());
        String time = String.format("%02d:%02d:%02d", getHours(), getMinutes(), getSeconds());
        switch (getType()) {
            case 91:
                return date;
            case 92:
                return time;
            default:
                StringBuffer fraction = new StringBuffer(String.format("%09d", getNanos()));
                while (fraction.length() > 1 && fraction.charAt(fraction.length() - 1) == '0') {
                    fraction.setLength(fraction.length() - 1);
                }
                return date + " " + time + "." + fraction;
        }
    }
}
