package com.taldevex.collxn;

/**
 * Walks a snapshot of a collection's elements, so the collection may change meanwhile.
 */
class collxnArrayEnumerator implements collxnIEnumerator {
    private Object[] elements;
    private int index = 0;

    collxnArrayEnumerator(Object[] elements) {
        this.elements = elements;
    }

    public boolean hasMoreElements() {
        return index < elements.length;
    }

    public Object nextElement() {
        return elements[index++];
    }

    public void releaseResources() {
    }
}
