/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * Depth-first search. At each level the problem names the next variable; the variable tries its
 * assignments one after another while it says it has more, each followed by propagation of the
 * constraints and a descent to the next level. When every variable has a value the problem is
 * informed of the solution and says whether to go on. Every change made below a choice is undone
 * when the search comes back to it.
 *
 * A choice whose propagation failed is an invalid node with the failure's reason; a choice that
 * held but led to no solution below it becomes invalid with reason "BranchIncomplete".
 */
public class YCPSlvManagerDF extends YCPSlvManager {

    public static final String BRANCH_INCOMPLETE = "BranchIncomplete";

    private static class Frame {
        final YCPSlvTreeNode parent;
        final YCPSlvVariable variable;
        YCPSlvTreeNode lastNode = null;
        YCPSlvTreeNode child = null;
        int mark = 0;

        Frame(YCPSlvTreeNode parent, YCPSlvVariable variable) {
            this.parent = parent;
            this.variable = variable;
        }
    }

    public void solve(YCPSlvProblem problem) {
        choicesMade = 0;
        clearQueue();
        problem.setManager(this);
        setSolving(true);
        boolean stopped = false;
        YCPSlvTreeNode root = new YCPSlvTreeNode(null, null);
        setCurrentNode(root);
        // everything the search changes is undone at its end, unless the problem stops it at a
        // solution, which then stays in place
        int rootMark = problem.openChoicePoint();
        try {
            problem.doSolverStartUpActivities();
            List constraints = new ArrayList(problem.getConstraints());
            for (Object c : constraints)
                ((YCPSlvConstraint) c).push();
            problem.sortVariablesToSolve();

            // initial propagation of every constraint
            try {
                for (Object c : constraints)
                    schedule((YCPSlvConstraint) c);
                propagate();
            } catch (YCPSlvFailedException e) {
                root.setFailReason(e.getReason());
                return;
            }
            root.setValidNode(true);
            root.setCostKeeper(problem.getCostKeeper());

            YCPSlvVariable first = problem.getNextVariableToSolve(null);
            if (first == null) {
                root.solutionBelow = true;
                problem.informOfSolution();
                problem.cleanup(root);
                stopped = true;
                return;
            }
            List stack = new ArrayList();
            stack.add(new Frame(root, first));
            while (!stack.isEmpty() && !stopped) {
                Frame f = (Frame) stack.get(stack.size() - 1);
                if (f.child != null) {
                    // the branch below f.child is finished: take the choice back
                    YCPSlvTreeNode node = f.child;
                    f.child = null;
                    if (node.isValidNode() && !node.solutionBelow) {
                        node.setValidNode(false);
                        node.setFailReason(BRANCH_INCOMPLETE);
                    }
                    problem.backtrackTo(f.mark);
                    setCurrentNode(f.parent);
                    f.variable.removeLastAssignment(f.parent, node);
                    YCPSlvTreeNode previous = f.lastNode;
                    f.lastNode = node;
                    // the same choice failing the same way again would repeat forever
                    if (previous != null && !previous.isValidNode() && !node.isValidNode()
                            && same(previous.getAssignment(), node.getAssignment())
                            && same(previous.getFailReason(), node.getFailReason())) {
                        stack.remove(stack.size() - 1);
                        continue;
                    }
                }
                if (!f.variable.hasValuesLeft() || !f.variable.hasMoreAssignments(f.parent, f.lastNode)) {
                    stack.remove(stack.size() - 1);
                    continue;
                }
                // a new choice
                choicesMade++;
                f.mark = problem.openChoicePoint();
                YCPSlvTreeNode node = new YCPSlvTreeNode(f.parent, f.variable);
                f.child = node;
                setCurrentNode(node);
                try {
                    node.setAssignment(f.variable.setAssignment(f.parent, f.lastNode));
                    propagate();
                    node.setCostKeeper(problem.getCostKeeper());
                    node.setValidNode(true);
                } catch (YCPSlvFailedException e) {
                    clearQueue();
                    if (node.getAssignment() == null)
                        node.setAssignment(f.variable.getLastTriedValue());
                    node.setValidNode(false);
                    node.setFailReason(e.getReason());
                    continue;
                }
                YCPSlvVariable next = problem.getNextVariableToSolve(f.variable);
                if (next == null) {
                    // every variable has a value
                    for (YCPSlvTreeNode n = node; n != null; n = n.getParent())
                        n.solutionBelow = true;
                    boolean more = problem.informOfSolution();
                    problem.cleanup(node);
                    if (!more)
                        stopped = true;
                    continue;
                }
                stack.add(new Frame(node, next));
            }
        } finally {
            if (stopped)
                problem.closeAllChoicePoints();
            else
                problem.backtrackTo(rootMark);
            clearQueue();
            setSolving(false);
            setCurrentNode(null);
        }
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
