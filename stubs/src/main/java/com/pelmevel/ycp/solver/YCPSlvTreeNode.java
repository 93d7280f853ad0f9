/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvTreeNode {
    public java.util.List getChildrenList() { return null; } //gen
    public int getLevel() { return 0; } //gen
    public com.pelmevel.ycp.solver.YCPSlvDoubleVariable getVariable() { return null; } //gen
    public com.pelmevel.ycp.solver.YCPSlvTreeNode getAssignment() { return null; } //gen
    public boolean isValidNode() { return false; } //gen
    public boolean isLabeledNode() { return false; } //gen
    public java.lang.Object getFailReason() { return null; } //gen?
    public com.pelmevel.ycp.solver.YCPSlvTreeNode getCostKeeper() { return null; } //gen
    public void setLabeledNode(boolean p0) { } //gen?
    public java.lang.Object getParent() { return null; } //gen?
}
