/*
 * Base class for a bound value kept with its position, scale, length and a streamed flag, where
 * each subclass names its kind through getType and supplies bind. The readStream and readReader
 * helpers drain a byte stream or a character reader into memory in chunks of 1024, following the
 * current session's stream options: limitToLength stops reading at the declared length, and
 * checkLength then requires the count to match it exactly. Both store the final count with
 * setLength and the content with setValue, so getLength and getValue then describe what was
 * actually read. compareTo orders slots by position so they can be sorted into column order.
 */
package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.sort.sortISortable;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public abstract class ValueSlot implements sortISortable, SlotKinds
{
    public abstract int getType();

    public ValueSlot(int position, int scale, Object value)
    {
        streamed = false;
        this.position = position;
        this.scale = scale;
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isStreamed()
    {
        return streamed;
    }

    public int getLength()
    {
        return length;
    }

    public int getPosition()
    {
        return position;
    }

    public abstract void bind();

    public void setValue(Object value)
    {
        this.value = value;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public void setPosition(int idx)
    {
        position = idx;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    protected void setStreamed(boolean streamed)
    {
        this.streamed = streamed;
    }

    // Reads the stream into memory, optionally capped at the declared length and checked against it.
    protected void readStream(InputStream stream, int length, boolean bAsString, String encoding)
        throws dbexcpException
    {
        byte readBuffer[] = new byte[1024];
        int maxLen = readBuffer.length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        int bytesRead = 0;
        boolean verifyStream = sessionManager.getCurrentSession().getStreamOptions().limitToLength();
        try
        {
            do
            {
                if(verifyStream)
                {
                    if(bytesRead >= length)
                        break;
                    // Each read is capped at the bytes still owed: for length 2500 the reads ask
                    // for 1024, 1024 and then 452, and the loop stops at 2500 even if the stream
                    // holds more.
                    maxLen = Math.min(maxLen, length - bytesRead);
                }
                int actual = stream.read(readBuffer, 0, maxLen);
                if(actual == -1)
                    break;
                bos.write(readBuffer, 0, actual);
                bytesRead += actual;
            } while(true);
            // With checkLength on, a short or long read fails with both counts, so 2400 bytes
            // against a length of 2500 reports "2400 < 2500"; with it off, whatever was read is
            // kept.
            if(sessionManager.getCurrentSession().getStreamOptions().checkLength())
                if(bytesRead > length)
                    throw new dbexcpException(dbexcpConstants.dbexcpDEBinaryData, new Object[] {
                        new Integer(bytesRead), " > ", new Integer(length)
                    });
                else
                if(bytesRead < length)
                    throw new dbexcpException(dbexcpConstants.dbexcpDEBinaryData, new Object[] {
                        new Integer(bytesRead), " < ", new Integer(length)
                    });
            setLength(bytesRead);
            if(bAsString)
            {
                // A null encoding decodes with the platform default charset; an unknown encoding
                // name throws an IOException subtype and becomes a LOB read error.
                if(encoding != null)
                    setValue(new String(bos.toByteArray(), 0, bytesRead, encoding));
                else
                    setValue(new String(bos.toByteArray(), 0, bytesRead));
            } else
            {
                // Without string mode the raw byte array itself becomes the value.
                setValue(bos.toByteArray());
            }
        }
        catch(IOException e)
        {
            throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
        }
        finally
        {
            if(bos != null)
                try
                {
                    bos.close();
                }
                catch(IOException ioe) { }
        }
    }

    /**
     * Character counterpart of readStream with the same chunking and length rules, except that the
     * count is of chars, the length error uses the character-data code, and the value is always a
     * String.
     */
    protected void readReader(Reader reader, int length)
        throws dbexcpException
    {
        char readBuffer[] = new char[1024];
        int maxLen = readBuffer.length;
        CharArrayWriter caw = new CharArrayWriter(1024);
        int bytesRead = 0;
        boolean verifyStream = sessionManager.getCurrentSession().getStreamOptions().limitToLength();
        try
        {
            do
            {
                if(verifyStream)
                {
                    if(bytesRead >= length)
                        break;
                    maxLen = Math.min(maxLen, length - bytesRead);
                }
                int actual = reader.read(readBuffer, 0, maxLen);
                if(actual == -1)
                    break;
                caw.write(readBuffer, 0, actual);
                bytesRead += actual;
            } while(true);
            if(sessionManager.getCurrentSession().getStreamOptions().checkLength())
                if(bytesRead > length)
                    throw new dbexcpException(dbexcpConstants.dbexcpDECharacterData, new Object[] {
                        new Integer(bytesRead), " > ", new Integer(length)
                    });
                else
                if(bytesRead < length)
                    throw new dbexcpException(dbexcpConstants.dbexcpDECharacterData, new Object[] {
                        new Integer(bytesRead), " < ", new Integer(length)
                    });
            setLength(bytesRead);
            setValue(caw.toString());
        }
        catch(IOException e)
        {
            throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
        }
        finally
        {
            if(caw != null)
                caw.close();
        }
    }

    /**
     * Orders by position difference, so slots at positions 3 and 1 compare as 2 and position 1
     * sorts first; the argument must be another ValueSlot.
     */
    public int compareTo(Object otherObject)
        throws dbexcpException
    {
        return getPosition() - ((ValueSlot)otherObject).getPosition();
    }

    /**
     * Zero-based index that RowValues.setSlot uses as the array position.
     */
    private int position;
    private int scale;
    private Object value;
    /**
     * Set by the read helpers to the number of bytes or characters actually read.
     */
    private int length;
    /**
     * Changed only through the protected setter, so only subclasses mark a slot as streamed.
     */
    private boolean streamed;
}
