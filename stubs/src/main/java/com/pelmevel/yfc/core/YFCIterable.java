/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

/**
 * A sequence that can be walked both ways callers do it: as an Iterator (hasNext/next) and in a
 * for-each loop. The elements are a snapshot; remove() hands the removed element to an optional
 * remover (for child elements: takes it out of its parent).
 */
public class YFCIterable<T> implements Iterable<T>, Iterator<T> {

    private final List<T> items;
    private final Consumer<T> remover;
    private int cursor = 0;
    private int last = -1;

    public YFCIterable(Collection<? extends T> items) {
        this(items, null);
    }

    public YFCIterable(Collection<? extends T> items, Consumer<T> remover) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        this.remover = remover;
    }

    /** A fresh iterator over all elements (independent of this object's own cursor). */
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int i = 0;
            int l = -1;

            public boolean hasNext() {
                return i < items.size();
            }

            public T next() {
                if (i >= items.size()) {
                    throw new NoSuchElementException();
                }
                l = i;
                return items.get(i++);
            }

            public void remove() {
                if (l < 0) {
                    throw new IllegalStateException();
                }
                if (remover == null) {
                    throw new UnsupportedOperationException("remove");
                }
                remover.accept(items.get(l));
                l = -1;
            }
        };
    }

    public boolean hasNext() {
        return cursor < items.size();
    }

    public T next() {
        if (cursor >= items.size()) {
            throw new NoSuchElementException();
        }
        last = cursor;
        return items.get(cursor++);
    }

    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        if (remover == null) {
            throw new UnsupportedOperationException("remove");
        }
        remover.accept(items.get(last));
        last = -1;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<T> toList() {
        return new ArrayList<T>(items);
    }
}
