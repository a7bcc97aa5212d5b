package com.taldevex.session;

/**
 * How a session reads the streams bound to parameters: only up to the length given with them,
 * and whether a stream of another length is an error.
 */
public class StreamOptions {
    private final boolean limitToLength;
    private final boolean checkLength;

    public StreamOptions(boolean limitToLength, boolean checkLength) {
        this.limitToLength = limitToLength;
        this.checkLength = checkLength;
    }

    public boolean limitToLength() {
        return limitToLength;
    }

    public boolean checkLength() {
        return checkLength;
    }
}
