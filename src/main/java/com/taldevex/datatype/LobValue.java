package com.taldevex.datatype;

import java.io.InputStream;

/**
 * A large value, read as a stream: either a stream of a given length, or a stored form.
 */
public class LobValue extends AbstractDataType {
    InputStream stream;
    int length;

    public LobValue(InputStream stream, int length) {
        this.stream = stream;
        this.length = length;
    }

    /** The value behind this handle, which knows its length. */
    public LobValue getLobValue() {
        return this;
    }

    /** Length in bytes: of the stored form, or as given with the stream. */
    public int getLength() {
        return (getBuffer() != null) ? getBuffer().getLength() : length;
    }

    public InputStream getStream() {
        return (stream != null) ? stream : getByteStream();
    }

    public boolean isText() {
        return false;
    }
}
