/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Solves a YCPSlvProblem. Holds what every search needs: the node being tried, the queue of
 * constraints waiting to propagate and the count of choices made.
 */
public abstract class YCPSlvManager extends Manager {
    private final Deque queue = new ArrayDeque();
    private final Set queued = new HashSet();
    private YCPSlvTreeNode currentNode = null;
    private boolean solving = false;

    /** Runs the search; the problem hears of each solution through informOfSolution. */
    public abstract void solve(YCPSlvProblem problem);

    YCPSlvTreeNode getCurrentNode() {
        return currentNode;
    }

    void setCurrentNode(YCPSlvTreeNode node) {
        currentNode = node;
    }

    boolean isSolving() {
        return solving;
    }

    void setSolving(boolean b) {
        solving = b;
    }

    /** Queues a constraint for propagation, once. */
    void schedule(YCPSlvConstraint constraint) {
        if (queued.add(constraint))
            queue.addLast(constraint);
    }

    /** Propagates the queued constraints until none is left; a failure empties the queue. */
    void propagate() {
        try {
            while (!queue.isEmpty()) {
                YCPSlvConstraint c = (YCPSlvConstraint) queue.removeFirst();
                queued.remove(c);
                c.propogate();
            }
        } catch (RuntimeException e) {
            clearQueue();
            throw e;
        }
    }

    void clearQueue() {
        queue.clear();
        queued.clear();
    }
}
