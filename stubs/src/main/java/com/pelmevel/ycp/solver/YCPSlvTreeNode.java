/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice of the search tree: the variable, the value tried, whether the choice held, the
 * reason when it did not, and the problem's cost after the choice.
 */
public class YCPSlvTreeNode {
    private final YCPSlvTreeNode parent;
    private final YCPSlvVariable variable;
    private final int level;
    private final List children = new ArrayList();
    private Object assignment = null;
    private boolean validNode = false;
    private boolean labeledNode = false;
    private String failReason = null;
    private Object costKeeper = null;
    boolean solutionBelow = false;

    public YCPSlvTreeNode(YCPSlvTreeNode parent, YCPSlvVariable variable) {
        this.parent = parent;
        this.variable = variable;
        this.level = parent == null ? -1 : parent.level + 1;
        if (parent != null)
            parent.children.add(this);
    }

    public YCPSlvTreeNode getParent() {
        return parent;
    }

    public List getChildrenList() {
        return children;
    }

    /** Depth of the node; the first variable's choices are level 0, the root is -1. */
    public int getLevel() {
        return level;
    }

    public YCPSlvVariable getVariable() {
        return variable;
    }

    public Object getAssignment() {
        return assignment;
    }

    void setAssignment(Object a) {
        assignment = a;
    }

    public boolean isValidNode() {
        return validNode;
    }

    void setValidNode(boolean b) {
        validNode = b;
    }

    public boolean isLabeledNode() {
        return labeledNode;
    }

    public void setLabeledNode(boolean b) {
        labeledNode = b;
    }

    public String getFailReason() {
        return failReason;
    }

    void setFailReason(String s) {
        failReason = s;
    }

    public Object getCostKeeper() {
        return costKeeper;
    }

    void setCostKeeper(Object o) {
        costKeeper = o;
    }

    public String toString() {
        return level + "," + (variable == null ? "root" : variable.getName()) + "," + assignment + ","
                + (validNode ? "Valid" : "Failed " + (failReason == null ? "" : failReason))
                + (costKeeper == null ? "" : "," + costKeeper);
    }
}
