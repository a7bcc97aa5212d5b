package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A BLOB (30) value.
 */
public class BlobValue extends LobValue {

    public BlobValue() {
        super(null, 0);
    }

    public BlobValue(InputStream stream, int length) {
        super(stream, length);
    }

    /**
     * With false, reads the stream now, so that the value is held in memory.
     * @throws dbexcpException 82001 if reading fails
     */
    public void setStreamed(boolean streamed) throws dbexcpException {
        if (!streamed) {
            getBytes();
        }
    }

    /**
     * The content; a stream is read to its end once and kept as the stored form.
     * @throws dbexcpException 82001 if reading fails
     */
    public byte[] getBytes() throws dbexcpException {
        if (stream != null) {
            try {
                setBuffer(new PageBuffer(stream.readAllBytes()));
            } catch (IOException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
            }
            stream = null;
        }
        return bufferBytes();
    }
}
