package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;

/**
 * Walks the given array in order; the array is held as passed, not copied.
 */
public class ArrayEnumerator implements collxnIEnumerator {
    private ExpressionNode[] elements;
    private int index = 0;

    public ArrayEnumerator(ExpressionNode[] elements) {
        this.elements = elements;
    }

    /**
     * Test to see if there are more elements in enumeration.
     *
     * @return true if more elements.
     */
    public boolean hasMoreElements() {
        return (index < elements.length);
    }

    /**
     * Return the next element in the enumeration.
     *
     * @return the next element.
     */
    public Object nextElement() {
        // Past the end this throws ArrayIndexOutOfBoundsException, so call hasMoreElements first.
        return elements[index++];
    }

    /**
     * Cleanup work to do after query is closed.
     */
    public void releaseResources() {
        // nothing to release
    }
}
