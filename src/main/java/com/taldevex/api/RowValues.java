/*
 * Holds the column values of one row for a session and converts them on request into Java dates,
 * strings, numbers and streams. Values arrive in order through the package-private add methods and
 * sit in a vector, while bound ValueSlot objects, once allocated, take precedence over them. The
 * typed getters check the session and index, fetch through getValueAt, set the wasNull flag when
 * the value is missing or null, and then convert; the numeric getters share toNumeric. A stream
 * handed out by getStreamWithEncoding is remembered and closed by the next getter, reset or
 * clearElements, so a caller must finish reading it before touching another column.
 */
package com.taldevex.api;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.BooleanValue;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.datatype.FixedChar;
import com.taldevex.datatype.LobValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.select.SelectStatement;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class RowValues implements dbexcpConstants
{

    /**
     * Starts with no slots and raw mode off, so values come only from the vector until slots are
     * allocated or raw mode is set.
     */
    public RowValues(Session session)
        throws dbexcpException
    {
        currentStream = null;
        lastLength = 0;
        useRawValues = false;
        values = new collxnVector();
        this.session = session;
    }

    /**
     * Empties the row entirely, dropping slots and stored values; a failure closing the open
     * stream is ignored so the reset always completes.
     */
    public void reset()
    {
        try {
            closeStream();
        } catch(dbexcpException e) { }
        clearSlots();
        values.removeAllElements();
    }

    /**
     * Keeps the vector's size but nulls every entry, so indexes still pass checkIndex while a
     * later read of an unfilled column sees null and reports wasNull.
     */
    public void clearElements()
    {
        try {
            closeStream();
        } catch(dbexcpException e)
        {
        }
        for(int i = 0; i < values.size(); i++)
            values.setElementAt(null, i);

        clearSlots();
    }

    /**
     * Returns null and sets wasNull for a missing or null value. Text values are parsed according
     * to the requested type, which must be DATE, TIME or TIMESTAMP; any other value is cast to
     * DateTimeValue, and its own SQL type, not the requested one, picks the result class.
     */
    public Date getDate(int index, int type)
        throws dbexcpException
    {
        closeStream();
        wasNull = false;
        checkIndex(index);
        DataTypeBase raw = getValueAt(index);
        if(raw == null || raw != null && raw.isNull())
        {
            wasNull = true;
            return null;
        }
        Object value = null;
        try
        {
            DateTimeValue dt;
            if(raw instanceof FixedChar)
                switch(type)
                {
                // A text value is parsed as the type the caller asked for.
                case Types.DATE:
                    dt = ((FixedChar)raw).getDate();
                    break;

                case Types.TIME:
                    dt = ((FixedChar)raw).getTime();
                    break;

                case Types.TIMESTAMP:
                    dt = ((FixedChar)raw).getTimestamp();
                    break;

                default:
                    throw new dbexcpException(dbexcpInvalidConversion);
                }
            else
                dt = (DateTimeValue)raw;
            switch(dt.getSqlType())
            {
            case Types.DATE:
                // The java.util.Date field constructors take the year minus 1900 and a zero-based
                // month, so month 1 becomes 0.
                value = new java.sql.Date(dt.getYear() - 1900, dt.getMonth() - 1, dt.getDay());
                break;

            case Types.TIME:
                value = new Time(dt.getHours(), dt.getMinutes(), dt.getSeconds());
                break;

            case Types.TIMESTAMP:
                // Same year and month offsets as the DATE case, plus the fractional seconds passed
                // as nanoseconds.
                value = new Timestamp(dt.getYear() - 1900, dt.getMonth() - 1, dt.getDay(), dt.getHours(), dt.getMinutes(), dt.getSeconds(), dt.getNanos());
                break;

            default:
                throw new dbexcpException(dbexcpInvalidConversion);
            }
        }
        catch(ClassCastException e)
        {
            // A value that is neither text nor a DateTimeValue lands here as a conversion error.
            throw new dbexcpException(dbexcpInvalidConversion);
        }
        return (Date)value;
    }

    public String getString(int index)
        throws dbexcpException
    {
        closeStream();
        wasNull = false;
        checkIndex(index);
        DataTypeBase raw = getValueAt(index);
        if(raw == null || raw != null && raw.isNull())
        {
            wasNull = true;
            return null;
        }
        // Non-text values and SQL type 30 cannot be read as a string; the error carries the
        // 1-based column number, and such columns are read through getStreamWithEncoding instead.
        if(!raw.isText() || raw.getSqlType() == 30)
            throw new dbexcpException(dbexcpDataIsStream, Integer.toString(index + 1));
        return raw.toString();
    }

    /**
     * Converts through toNumeric, then rejects anything outside the int range instead of letting
     * the cast wrap: 3000000000 exceeds 2147483647 and raises an invalid-conversion error. A null
     * value returns 0 with wasNull set.
     */
    public int getInt(int index)
        throws dbexcpException
    {
        DecimalValue num = toNumeric(index);
        if(num != null)
        {
            long value = num.toLong();
            if(value > Integer.MAX_VALUE)
                throw new dbexcpException(dbexcpInvalidConversion);
            if(value < Integer.MIN_VALUE)
            {
                throw new dbexcpException(dbexcpInvalidConversion);
            } else
            {
                return (int)value;
            }
        } else
        {
            return 0;
        }
    }

    /**
     * Same pattern as getInt for short: 40000 is above 32767 and raises an error rather than
     * wrapping to a negative number.
     */
    public short getShort(int index)
        throws dbexcpException
    {
        DecimalValue num = toNumeric(index);
        if(num != null)
        {
            long value = num.toLong();
            if(value > Short.MAX_VALUE)
                throw new dbexcpException(dbexcpInvalidConversion);
            if(value < Short.MIN_VALUE)
                throw new dbexcpException(dbexcpInvalidConversion);
            return (short)value;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns toLong of the numeric value directly; null yields 0L with wasNull set.
     */
    public long getLong(int index)
        throws dbexcpException
    {
        DecimalValue num = toNumeric(index);
        if(num != null)
        {
            return num.toLong();
        } else
        {
            return 0L;
        }
    }

    public float getFloat(int index)
        throws dbexcpException
    {
        DecimalValue num = toNumeric(index);
        if(num != null)
        {
            return num.toFloat();
        } else
        {
            return 0.0F;
        }
    }

    public double getDouble(int index)
        throws dbexcpException
    {
        DecimalValue num = toNumeric(index);
        if(num != null)
        {
            return num.toDouble();
        } else
        {
            return 0.0D;
        }
    }

    public ValueSlot[] getSlots()
    {
        return slots;
    }

    /**
     * Returns null rather than zero for a null value; otherwise the result is whatever
     * toBigDecimal gives for the numeric value.
     */
    public BigDecimal getBigDecimal(int index, int scale)
        throws dbexcpException
    {
        DecimalValue num = toNumeric(index);
        if(num != null)
        {
            return num.toBigDecimal();
        } else
        {
            return null;
        }
    }

    /**
     * Reflects the most recent read, since the value getters clear it before looking at the value.
     */
    public boolean wasNull()
    {
        return wasNull;
    }

    public InputStream getStream(int index)
        throws dbexcpException
    {
        // Uses UTF8 as the output encoding for text columns.
        return getStreamWithEncoding(index, "UTF8");
    }

    /**
     * Non-text values and SQL type 30 hand out their own stream; text values are rendered to a
     * string and re-encoded in the requested encoding. The returned stream is kept in
     * currentStream so the next getter closes it.
     */
    public InputStream getStreamWithEncoding(int index, String encoding)
        throws dbexcpException
    {
        closeStream();
        wasNull = false;
        checkIndex(index);
        DataTypeBase raw = getValueAt(index);
        if(raw == null || raw != null && raw.isNull())
        {
            wasNull = true;
            return null;
        }
        InputStream out = null;
        Reader reader = null;
        if(!raw.isText() || raw.getSqlType() == 30)
        {
            out = raw.getStream();
            // When the current statement has command id 1 it is cast to SelectStatement, and if
            // this column's type is 40 the raw bytes are decoded as UTF8 and re-encoded into the
            // requested encoding.
            if(session.getStatement().getCommandId() == 1 && ((SelectStatement)session.getStatement()).getColumn(index).getType() == 40)
            {
                try
                {
                    reader = new InputStreamReader(out, "UTF8");
                    out = new utilInputStreamFromReader(reader, encoding);
                }
                catch(UnsupportedEncodingException e)
                {
                    throw new dbexcpException(dbexcpUnsupportedEncodingException, new Object[] {
                        encoding
                    });
                }
            }
        } else
        {
            String sValue = raw.toString();
            try
            {
                reader = new StringReader(sValue);
                out = new utilInputStreamFromReader(reader, encoding);
            }
            catch(UnsupportedEncodingException e)
            {
                throw new dbexcpException(dbexcpUnsupportedEncodingException, new Object[] {
                    encoding
                });
            }
        }
        currentStream = out;
        return out;
    }

    /**
     * Reports a LOB's stored length for non-text values and SQL types 30 and 40, otherwise the
     * UTF8 byte count of the string form, so "é" followed by "a" gives 2 plus 1, that is 3. A null
     * value returns 0 with wasNull set.
     */
    public int getByteLength(int index)
        throws dbexcpException
    {
        checkIndex(index);
        DataTypeBase raw = getValueAt(index);
        if(raw == null || raw != null && raw.isNull())
        {
            wasNull = true;
            return 0;
        }
        if(!raw.isText() || raw.getSqlType() == 30 || raw.getSqlType() == 40)
        {
            LobValue lob = (LobValue)raw;
            lastLength = lob.getLobValue().getLength();
        } else
        {
            String sValue = raw.toString();
            try
            {
                lastLength = sValue.getBytes("UTF8").length;
            }
            catch(UnsupportedEncodingException e)
            {
                throw new dbexcpException(dbexcpUnsupportedEncodingException, new Object[] {
                    "UTF8"
                });
            }
        }
        return lastLength;
    }

    public collxnIEnumerator elements()
    {
        return values.elements();
    }

    /**
     * Allocates only when no array exists, so a new length takes effect only after clearSlots or
     * reset.
     */
    public void allocateSlots(int len)
    {
        if(slots == null)
            slots = new ValueSlot[len];
    }

    /**
     * Stores the slot at its own position and requires allocateSlots first; a position at or past
     * the array length raises an error with the 1-based number, so position 4 in an array of 4
     * reports 5.
     */
    public void setSlot(ValueSlot slot)
        throws dbexcpException
    {
        int pos = slot.getPosition();
        if(pos < slots.length)
            slots[pos] = slot;
        else
            throw new dbexcpException(dbexcpBindVaraiblesExceeded, new Object[] {
                new Integer(pos + 1)
            });
    }

    public void clearSlots()
    {
        slots = null;
    }

    public boolean hasNoSlots()
    {
        return slots == null;
    }

    /**
     * In raw mode a column without a bound slot reads as null instead of falling back to the
     * stored value.
     */
    public void setUseRawValues(boolean useRaw)
    {
        useRawValues = useRaw;
    }

    void addStringValue(String value)
        throws dbexcpException
    {
        values.addElement(value);
    }

    void addStreamValue(InputStream value)
        throws dbexcpException
    {
        values.addElement(value);
    }

    void addRawValue(DataTypeBase value)
        throws dbexcpException
    {
        values.addElement(value);
    }

    /**
     * Closes and forgets the stream from the previous stream getter; on an IOException the field
     * keeps its reference and the failure surfaces as a LOB read error.
     */
    private void closeStream()
        throws dbexcpException
    {
        if(currentStream != null)
            try
            {
                currentStream.close();
                currentStream = null;
            }
            catch(IOException e)
            {
                throw new dbexcpException(dbexcpLobReadFailure, e.toString());
            }
    }

    /**
     * Column type 1 values are used as DecimalValue directly; type 3 values become "1" or "0" from
     * their boolean; anything else goes through getString, so non-text columns raise the getString
     * error, and the text is parsed by DecimalValue.
     */
    private DecimalValue toNumeric(int index)
        throws dbexcpException
    {
        wasNull = false;
        checkIndex(index);
        DataTypeBase raw = getValueAt(index);
        if(raw == null || raw != null && raw.isNull())
        {
            wasNull = true;
            return null;
        }
        if(raw.getColumnType() != 1)
        {
            String str;
            if(raw.getColumnType() == 3)
            {
                BooleanValue b = (BooleanValue)raw;
                if(b.asBoolean())
                    str = "1";
                else
                    str = "0";
            } else
            {
                str = getString(index);
            }
            if(str == null)
            {
                wasNull = true;
                return null;
            }
            raw = new DecimalValue(str);
        }
        return (DecimalValue)raw;
    }

    /**
     * Checks the session is open, then, only when no slots exist, that the vector has elements and
     * the index lies from 0 to size minus 1; an index equal to the size reports column size plus
     * 1.
     */
    private void checkIndex(int index)
        throws dbexcpException
    {
        session.checkOpen();
        if(slots != null)
            return;
        int len = values.size();
        if(len == 0)
            throw new dbexcpException(dbexcpInvalidatedResultSet);
        if(index < 0 || index + 1 > len)
            throw new dbexcpException(dbexcpColumnNotExists, Integer.toString(index + 1));
        else
            return;
    }

    // A bound slot takes precedence over the stored value; in raw mode an unbound column yields null.
    private DataTypeBase getValueAt(int index)
        throws dbexcpException
    {
        // With no slot for this index and raw mode off, the stored vector element is returned as
        // is.
        if((slots == null || slots[index] == null) && !useRawValues)
            return (DataTypeBase)values.elementAt(index);
        DataTypeBase out;
        if(slots != null && slots[index] != null)
        {
            int slotType = slots[index].getType();
            switch(slotType)
            {
            // Character and binary stream slots are wrapped as LOBs over their stream.
            case SlotKinds.KIND_CHARACTER_STREAM:
                CharSlot charSlot = (CharSlot)slots[index];
                out = new LobValue(charSlot.getStream(), charSlot.getLength());
                break;

            case SlotKinds.KIND_BINARY_STREAM:
                BinarySlot binarySlot = (BinarySlot)slots[index];
                out = new LobValue(binarySlot.getStream(), binarySlot.getLength());
                break;

            default:
                // Any other slot kind is rendered as text from its value's toString, so the
                // getters then treat it like a text column.
                out = new FixedChar(slots[index].getValue().toString());
                break;
            }
        } else
        {
            out = null;
        }
        return out;
    }

    /**
     * Reports the column type of the value getValueAt yields for this index.
     */
    public int getColumnType(int index)
        throws dbexcpException
    {
        DataTypeBase dt = getValueAt(index);
        return dt.getColumnType();
    }

    public int getSqlType(int index)
        throws dbexcpException
    {
        DataTypeBase dt = getValueAt(index);
        return dt.getSqlType();
    }

    /**
     * Stored column values in add order; the position in it is the 0-based column number.
     */
    private collxnVector values;
    private Session session;
    /**
     * Stream last returned by getStreamWithEncoding, closed before the next read.
     */
    private InputStream currentStream;
    /**
     * Null flag of the last read, exposed by wasNull().
     */
    private boolean wasNull;
    /**
     * Length computed by the latest getByteLength call.
     */
    private int lastLength;
    /**
     * Bound slots indexed by position; null until allocateSlots runs, and while non-null
     * checkIndex skips its vector checks.
     */
    private ValueSlot slots[];
    private boolean useRawValues;
}
