/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of a solver problem. The search asks it, at each choice point, whether it has more
 * assignments to try (hasMoreAssignments), lets it pick and set a value (setAssignment) and, when
 * the branch is left, tells it the assignment is taken back (removeLastAssignment).
 * Constraints register on it with whenValue (propagated after the assignment) and
 * whenValueImmediate (notified as soon as the value is set).
 */
public abstract class YCPSlvVariable {
    private YCPSlvProblem problem = null;
    private String name = null;
    private final List whenValue = new ArrayList();
    private final List whenValueImmediate = new ArrayList();
    private boolean bound = false;
    private YCPSlvTreeNode currentAssignedNode = null;

    public YCPSlvVariable() {
    }

    public YCPSlvVariable(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public YCPSlvProblem getProblem() {
        return problem;
    }

    public void setProblem(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Registers a constraint to be propagated after this variable gets a value. */
    public void whenValue(YCPSlvConstraint constraint) {
        if (constraint != null && !whenValue.contains(constraint))
            whenValue.add(constraint);
    }

    /** Registers a constraint to be notified as soon as this variable gets a value. */
    public void whenValueImmediate(YCPSlvConstraint constraint) {
        if (constraint != null && !whenValueImmediate.contains(constraint))
            whenValueImmediate.add(constraint);
    }

    public List getWhenValue() {
        return whenValue;
    }

    public List getWhenValueImmediate() {
        return whenValueImmediate;
    }

    public boolean isBound() {
        return bound;
    }

    /** The tree node at which this variable got its current value, null when unbound. */
    public YCPSlvTreeNode getCurrentAssignedNode() {
        return currentAssignedNode;
    }

    /** Whether the search may still try another assignment for this variable. */
    public abstract boolean hasMoreAssignments(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode);

    /** Picks and sets the next value to try; returns the value tried. */
    public abstract Object setAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode);

    /** Called when the search leaves the branch of oLastNode, after its changes were undone. */
    public abstract void removeLastAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode);

    /** The value tried last, used as the assignment of a node whose setAssignment failed. */
    abstract Object getLastTriedValue();

    /** Whether any value is left to try. */
    boolean hasValuesLeft() {
        return true;
    }

    /**
     * Marks the variable bound (reversibly) and fires its events: immediate notifications at once,
     * propagation through the manager.
     */
    protected void valueSet(Runnable undoValue) {
        final YCPSlvTreeNode oldNode = currentAssignedNode;
        if (problem != null)
            problem.record(() -> {
                undoValue.run();
                bound = false;
                currentAssignedNode = oldNode;
            });
        bound = true;
        YCPSlvManager m = problem == null ? null : problem.getManager();
        currentAssignedNode = m == null ? null : m.getCurrentNode();
        for (Object c : new ArrayList(whenValueImmediate))
            ((YCPSlvConstraint) c).valueAssignedNotification(this);
        for (Object c : new ArrayList(whenValue)) {
            if (m != null && m.isSolving())
                m.schedule((YCPSlvConstraint) c);
            else
                ((YCPSlvConstraint) c).propogate();
        }
    }

    /** Fails the current branch through the problem's manager. */
    protected void fail(String reason) {
        Manager m = problem == null ? null : problem.getManager();
        (m != null ? m : YCPSlvProblem.NO_MANAGER).fail(reason);
    }

    public String toString() {
        return String.valueOf(name);
    }
}
