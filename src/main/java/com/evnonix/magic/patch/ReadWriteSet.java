/*
 * Copy-on-write set. add and remove are synchronized and publish a fresh array that the class
 * never writes to again, so getSnapshot and getSize read the volatile field without locking.
 */
package com.evnonix.magic.patch;

public class ReadWriteSet<E> {
    private transient volatile Object[] elements;
    private static final Object[] EMPTY_ARRAY = new Object[0];

    public ReadWriteSet() {
        this.elements = EMPTY_ARRAY;
    }

    public synchronized boolean add(E e) {
        boolean added = true;
        // A duplicate by equals is rejected with false, and a null argument throws from o.equals.
        if (indexOf(e) < 0) {
            Object[] newElements = new Object[elements.length + 1];
            System.arraycopy(elements, 0, newElements, 0, elements.length);
            newElements[elements.length] = e;
            elements = newElements;
        }
        else {
            added = false;
        }
        return added;
    }

    public synchronized boolean remove(E e) {
        boolean removed = true;
        int index = indexOf(e);
        if (index != -1) {
            Object[] newElements = new Object[elements.length - 1];
            System.arraycopy(elements, 0, newElements, 0, index);
            // For example, removing b from [a, b, c]: the first copy takes [a], and the second
            // moves c from index 2 to index 1, giving [a, c].
            System.arraycopy(elements, index + 1, newElements, index, elements.length - index - 1);
            elements = newElements;
        }
        else {
            removed = false;
        }
        return removed;
    }

    private int indexOf(Object o) {
        for (int i = 0; i < elements.length; ++i) {
            if (o.equals(elements[i])) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSnapshot() {
        return elements;
    }

    public int getSize() {
        return elements.length;
    }

    public void clear() {
        elements = EMPTY_ARRAY;
    }
}
