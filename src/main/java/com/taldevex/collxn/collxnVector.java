/*
 * Wraps a java.util.Vector and passes each call straight to it, so indexes are zero-based, an
 * index out of range throws, and lookups and removals by object use equals.
 */
package com.taldevex.collxn;

import java.util.Vector;

/**
 * A growable array of objects.
 */
public class collxnVector implements collxnICollection {
    /** An empty vector to share where nothing is held. */
    public static final collxnVector m_nullVector = new collxnVector(0);

    private Vector items;

    public collxnVector() {
        items = new Vector();
    }

    public collxnVector(int initialCapacity) {
        items = new Vector(initialCapacity);
    }

    /**
     * capacityIncrement is how many slots the array grows by when full; zero or less doubles it
     * instead, so capacity 10 grows to 20.
     */
    public collxnVector(int initialCapacity, int capacityIncrement) {
        items = new Vector(initialCapacity, capacityIncrement);
    }

    public void addElement(Object o) {
        items.addElement(o);
    }

    /**
     * Appends v's elements after this vector's own, keeping v's order; v itself is left unchanged.
     */
    public void addElements(collxnVector v) {
        items.addAll(v.items);
    }

    public Object elementAt(int index) {
        return items.elementAt(index);
    }

    public void setElementAt(Object o, int index) {
        items.setElementAt(o, index);
    }

    public void insertElementAt(Object o, int index) {
        items.insertElementAt(o, index);
    }

    public void removeElementAt(int index) {
        items.removeElementAt(index);
    }

    public boolean removeElement(Object o) {
        return items.removeElement(o);
    }

    public void removeAllElements() {
        items.removeAllElements();
    }

    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int capacity() {
        return items.capacity();
    }

    /**
     * The walk is over a copy taken now, so later changes to this vector do not show in it.
     */
    public collxnIEnumerator elements() {
        return new collxnArrayEnumerator(items.toArray());
    }
}
