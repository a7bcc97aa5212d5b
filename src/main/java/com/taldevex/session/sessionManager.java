package com.taldevex.session;

/**
 * The engine's sessions and the process-wide information they share.
 */
public class sessionManager {
    private static sessionManager instance = new sessionManager();

    public static sessionManager getSessionManager() {
        return instance;
    }

    public void printErrorInfo(String msg) {
        System.err.println(msg);
    }
}
