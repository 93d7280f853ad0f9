/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set whose additions and removals are undone when the search backtracks past them. Elements
 * keep the order in which they were added.
 */
public class YCPSlvSet extends AbstractSet {
    private final YCPSlvProblem problem;
    private final LinkedHashSet elements = new LinkedHashSet();

    public YCPSlvSet() {
        this(null);
    }

    public YCPSlvSet(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public boolean add(Object o) {
        if (!elements.add(o))
            return false;
        if (problem != null)
            problem.record(() -> elements.remove(o));
        return true;
    }

    public boolean remove(Object o) {
        if (!elements.remove(o))
            return false;
        if (problem != null)
            problem.record(() -> elements.add(o));
        return true;
    }

    public boolean contains(Object o) {
        return elements.contains(o);
    }

    public int size() {
        return elements.size();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public Iterator iterator() {
        final Iterator it = elements.iterator();
        return new Iterator() {
            Object last;

            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                last = it.next();
                return last;
            }

            public void remove() {
                it.remove();
                final Object o = last;
                if (problem != null)
                    problem.record(() -> elements.add(o));
            }
        };
    }
}
