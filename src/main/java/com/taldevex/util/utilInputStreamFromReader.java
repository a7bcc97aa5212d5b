package com.taldevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * The bytes of a Reader's characters in an encoding, read as they are asked for.
 */
public class utilInputStreamFromReader extends InputStream
{
    private final Reader reader;
    private final CharsetEncoder encoder;
    private final CharBuffer chars = CharBuffer.allocate(1024);
    private final ByteBuffer bytes = ByteBuffer.allocate(4096);
    private boolean endOfInput;

    public utilInputStreamFromReader(Reader reader, String encoding) throws UnsupportedEncodingException {
        if (!Charset.isSupported(encoding))
            throw new UnsupportedEncodingException(encoding);
        this.reader = reader;
        this.encoder = Charset.forName(encoding).newEncoder()
            .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        chars.flip();
        bytes.flip();
    }

    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        while (!bytes.hasRemaining()) {
            if (endOfInput && !chars.hasRemaining())
                return -1;
            fill();
        }
        int n = Math.min(len, bytes.remaining());
        bytes.get(b, off, n);
        return n;
    }

    private void fill() throws IOException {
        chars.compact();
        int n = endOfInput ? -1 : reader.read(chars);
        chars.flip();
        if (n < 0)
            endOfInput = true;
        bytes.clear();
        encoder.encode(chars, bytes, endOfInput);
        if (endOfInput && !chars.hasRemaining())
            encoder.flush(bytes);
        bytes.flip();
    }

    public void close() throws IOException {
        reader.close();
    }
}
