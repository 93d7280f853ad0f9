/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the problem's constraints: holds the problem, the variables and the call counters.
 */
public abstract class YCPSlvConstraintImpl implements YCPSlvConstraint {
    private YCPSlvProblem problem = null;
    private final List variables = new ArrayList();
    private boolean beingPropogated = false;
    private long callCount = 0;
    private long failCount = 0;

    public void setProblem(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public YCPSlvProblem getProblem() {
        return problem;
    }

    /** The manager solving the problem this constraint belongs to. */
    public Manager getManager() {
        Manager m = problem == null ? null : problem.getManager();
        return m != null ? m : YCPSlvProblem.NO_MANAGER;
    }

    public List getVariables() {
        return variables;
    }

    public void addVariable(YCPSlvVariable variable) {
        if (variable != null && !variables.contains(variable))
            variables.add(variable);
    }

    /** Adds every variable of the collection. */
    public void addVariable(Collection vars) {
        if (vars == null)
            return;
        for (Iterator i = vars.iterator(); i.hasNext();)
            addVariable((YCPSlvVariable) i.next());
    }

    /** By default the constraint is woken whenever one of its variables gets a value. */
    public void push() {
        for (Iterator i = variables.iterator(); i.hasNext();)
            ((YCPSlvVariable) i.next()).whenValue(this);
    }

    public void valueAssignedNotification(YCPSlvVariable variable) {
    }

    public abstract void propogate();

    public void incrementCallCount() {
        callCount++;
    }

    public void incrementFailCount() {
        failCount++;
    }

    public long getCallCount() {
        return callCount;
    }

    public long getFailCount() {
        return failCount;
    }

    public void setBeingPropogated(boolean b) {
        beingPropogated = b;
    }

    public boolean isBeingPropogated() {
        return beingPropogated;
    }
}
