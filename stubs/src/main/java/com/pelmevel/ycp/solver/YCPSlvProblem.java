/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A problem for the solver: the variables to solve, the constraints between them and the hooks
 * the search calls (sorting, next variable, solution found, cost keeper).
 *
 * The problem also keeps the trail of the reversible data created against it (variables,
 * YCPSlvSet, YCPSlvInteger, YCPSlvDouble, YCPSlvString): every change made after a choice point
 * records how to undo it, and backtracking to the choice point undoes the changes in reverse
 * order.
 */
public class YCPSlvProblem {
    /** Used by constraints asked for a manager outside a search: fail still throws. */
    static final Manager NO_MANAGER = new Manager() {
    };

    private final List variablesToSolve = new ArrayList();
    private List sortedVariables = null;
    private final List constraints = new ArrayList();
    private YCPSlvManager manager = null;
    private boolean lookForMore = true;

    // trail of undo actions; entries are only recorded while a choice point is open
    private final List trail = new ArrayList();
    private int openChoicePoints = 0;
    private int startOfUnbound = 0;

    public YCPSlvProblem() {
    }

    // ---------------------------------------------------------------- variables and constraints

    public void addVariablesToSolve(YCPSlvVariable variable) {
        if (variable != null && !variablesToSolve.contains(variable))
            variablesToSolve.add(variable);
    }

    public void addVariablesToSolve(Collection variables) {
        if (variables == null)
            return;
        for (Object o : variables)
            addVariablesToSolve((YCPSlvVariable) o);
    }

    public List getVariablesToSolve() {
        return variablesToSolve;
    }

    /** Registers a constraint; a constraint without a problem is given this one. */
    public void registerConstraint(YCPSlvConstraint constraint) {
        if (constraint == null || constraints.contains(constraint))
            return;
        if (constraint instanceof YCPSlvConstraintImpl && ((YCPSlvConstraintImpl) constraint).getProblem() == null)
            ((YCPSlvConstraintImpl) constraint).setProblem(this);
        constraints.add(constraint);
    }

    public List getConstraints() {
        return constraints;
    }

    // ---------------------------------------------------------------- search order

    /** Orders the variables to solve; by default they are solved in the order they were added. */
    public void sortVariablesToSolve() {
        setSortedVariablesList(new ArrayList(variablesToSolve));
    }

    public void setSortedVariablesList(List list) {
        sortedVariables = list;
        startOfUnbound = 0;
    }

    public List getSortedVariablesToSolve() {
        if (sortedVariables == null)
            sortedVariables = new ArrayList(variablesToSolve);
        return sortedVariables;
    }

    /** Position in the sorted list of the first variable that has no value yet. */
    public int getStartOfUnboundVariable() {
        List sorted = getSortedVariablesToSolve();
        int i = startOfUnbound;
        while (i < sorted.size() && ((YCPSlvVariable) sorted.get(i)).isBound())
            i++;
        if (i != startOfUnbound) {
            final int old = startOfUnbound;
            record(() -> startOfUnbound = old);
            startOfUnbound = i;
        }
        return i;
    }

    /**
     * The variable to give a value next: the first unbound one of the sorted list, or null when
     * every variable has a value (a solution).
     */
    public YCPSlvVariable getNextVariableToSolve(YCPSlvVariable prevVariable) {
        List sorted = getSortedVariablesToSolve();
        int i = getStartOfUnboundVariable();
        return i < sorted.size() ? (YCPSlvVariable) sorted.get(i) : null;
    }

    // ---------------------------------------------------------------- search hooks

    /** Called before the search starts. */
    public void doSolverStartUpActivities() {
    }

    /**
     * Called when every variable has a value. Returns whether the search should look for more
     * solutions; by default it stops at the first one.
     */
    public boolean informOfSolution() {
        setLookForMore(false);
        return false;
    }

    /** Called after a solution was reported, with the tree node of the last assignment. */
    public void cleanup(YCPSlvTreeNode node) {
    }

    /** The cost the tree node of a successful assignment keeps; none by default. */
    public Object getCostKeeper() {
        return null;
    }

    public void setLookForMore(boolean b) {
        lookForMore = b;
    }

    public boolean isLookForMore() {
        return lookForMore;
    }

    public void setManager(YCPSlvManager manager) {
        this.manager = manager;
    }

    public YCPSlvManager getManager() {
        return manager;
    }

    // ---------------------------------------------------------------- trail

    /** Records how to undo a change, when a choice point is open. */
    void record(Runnable undo) {
        if (openChoicePoints > 0)
            trail.add(undo);
    }

    /** Opens a choice point and returns its mark. */
    int openChoicePoint() {
        openChoicePoints++;
        return trail.size();
    }

    /** Undoes every change made since the mark and closes the choice point. */
    void backtrackTo(int mark) {
        for (int i = trail.size() - 1; i >= mark; i--) {
            Runnable undo = (Runnable) trail.remove(i);
            undo.run();
        }
        if (openChoicePoints > 0)
            openChoicePoints--;
    }

    /** Forgets the open choice points, keeping the current values. */
    void closeAllChoicePoints() {
        trail.clear();
        openChoicePoints = 0;
    }
}
