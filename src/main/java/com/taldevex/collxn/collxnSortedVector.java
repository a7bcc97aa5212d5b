package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISortable;

import java.util.Vector;

/**
 * Elements kept in ascending order of their compareTo; an element equal to others goes after
 * them.
 */
public class collxnSortedVector implements collxnICollection {
    private final Vector items;

    public collxnSortedVector(int initialCapacity) {
        items = new Vector(Math.max(initialCapacity, 1));
    }

    public void addElement(sortISortable o) throws dbexcpException {
        int i = items.size();
        while (i > 0 && ((sortISortable) items.elementAt(i - 1)).compareTo(o) > 0)
            i--;
        items.insertElementAt(o, i);
    }

    public Object elementAt(int index) {
        return items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public collxnIEnumerator elements() {
        return new collxnArrayEnumerator(items.toArray());
    }
}
