package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A parameter bound to a byte stream of a given length, read when it is bound.
 */
public class BinarySlot extends ValueSlot {
    /**
     * @throws dbexcpException 25231 if the stream is not of that length, 82001 if it cannot be read
     */
    public BinarySlot(int position, InputStream stream, int length) throws dbexcpException {
        super(position, 0, null);
        readStream(stream, length, false, null);
    }

    public int getType() {
        return KIND_BINARY_STREAM;
    }

    /** The bytes were read when the slot was made: the engine reads them as a stream. */
    public void bind() {
        setStreamed(true);
    }

    public InputStream getStream() {
        return new ByteArrayInputStream((byte[]) getValue());
    }
}
