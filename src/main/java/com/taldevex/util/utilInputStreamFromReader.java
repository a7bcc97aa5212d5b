package com.taldevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * The bytes of the characters a Reader gives, in a named encoding.
 */
public class utilInputStreamFromReader extends InputStream {
    private final Reader reader;
    private final Charset charset;
    private byte[] pending = new byte[0];
    private int next;

    public utilInputStreamFromReader(Reader reader, String encoding)
            throws UnsupportedEncodingException {
        if (!Charset.isSupported(encoding)) {
            throw new UnsupportedEncodingException(encoding);
        }
        this.reader = reader;
        this.charset = Charset.forName(encoding);
    }

    public int read() throws IOException {
        while (next == pending.length) {
            int c = reader.read();
            if (c < 0) {
                return -1;
            }
            StringBuffer chars = new StringBuffer().append((char) c);
            // a surrogate pair is encoded as one character
            if (Character.isHighSurrogate((char) c) && (c = reader.read()) >= 0) {
                chars.append((char) c);
            }
            pending = chars.toString().getBytes(charset);
            next = 0;
        }
        return pending[next++] & 0xFF;
    }

    public void close() throws IOException {
        reader.close();
    }
}
