package com.taldevex.exclude;

import java.util.HashSet;
import java.util.Set;

/**
 * Names of engine parts turned off in this process (for example the parsers on read-only media).
 */
public class excludeList {
    private static final excludeList instance = new excludeList();
    private final Set<String> excluded = new HashSet<String>();

    public static excludeList getExcludeList() {
        return instance;
    }

    public synchronized boolean isClassExcluded(String name) {
        return excluded.contains(name);
    }

    public synchronized void excludeClass(String name) {
        excluded.add(name);
    }
}
