package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * A parameter bound to a character stream of a given length, read when it is bound.
 */
public class CharSlot extends ValueSlot {
    /**
     * @throws dbexcpException 25232 if the stream is not of that length, 82001 if it cannot be read
     */
    public CharSlot(int position, Reader reader, int length) throws dbexcpException {
        super(position, 0, null);
        readReader(reader, length);
    }

    public int getType() {
        return KIND_CHARACTER_STREAM;
    }

    /** The text was read when the slot was made: the engine reads it as a stream. */
    public void bind() {
        setStreamed(true);
    }

    /** The text as UTF-8 bytes. */
    public InputStream getStream() {
        return new ByteArrayInputStream(((String) getValue()).getBytes(StandardCharsets.UTF_8));
    }
}
