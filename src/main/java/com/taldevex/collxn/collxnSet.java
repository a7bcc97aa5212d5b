package com.taldevex.collxn;

import java.util.LinkedHashSet;

/**
 * Elements without duplicates, in the order they were first added.
 */
public class collxnSet implements collxnICollection {
    private final LinkedHashSet items = new LinkedHashSet();

    public void addElement(Object o) {
        items.add(o);
    }

    public int size() {
        return items.size();
    }

    public collxnIEnumerator elements() {
        return new collxnArrayEnumerator(items.toArray());
    }
}
