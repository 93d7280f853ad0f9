/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvDoubleVariable extends com.pelmevel.ycp.solver.YCPSlvVariable {
    public boolean hasMoreAssignments(com.pelmevel.ycp.solver.YCPSlvTreeNode p0, com.pelmevel.ycp.solver.YCPSlvTreeNode p1) { return false; } //gen
    public java.lang.String getName() { return null; } //gen
    public YCPSlvDoubleVariable() { } //gen
    public YCPSlvDoubleVariable(java.lang.Object p0) { } //gen
    public java.lang.Object getProblem() { return null; } //gen?
    public com.pelmevel.ycp.solver.YCPSlvInteger getPreferedBatchNo() { return null; } //gen
    public double getMinValue() { return 0; } //gen
    public double getMaxValue() { return 0; } //gen
    public void setCurrentValue(java.lang.Object p0) { } //gen?
    public boolean canTaskBeAddedToAnyBatch() { return false; } //gen
    public boolean isBound() { return false; } //gen
    public java.lang.Object getPreferedBatchForNextAssignment(java.lang.Object p0) { return null; } //gen?
    public void setPreferedBatchNo(java.lang.Object p0) { } //gen?
    public static boolean hasMoreAssignments(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public void setMinValue(java.lang.Object p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
    public void setMaxValue(java.lang.Object p0) { } //gen?
    public double getValue() { return 0; } //gen
    public boolean isLookForMore() { return false; } //gen
    public void setName(java.lang.String p0) { } //gen?
    public void setInitialRange(int p0, int p1) { } //gen?
    public void setInitialRange(double p0, double p1) { } //gen?
    public void setName(java.lang.Object p0) { } //gen?
    public YCPSlvDoubleVariable(com.pelmevel.ycp.solver.YCPSlvProblem p0) { } //gen
    public void setMinValue(double p0) { } //gen?
    public void setMinValue(int p0) { } //gen?
    public com.pelmevel.ycp.solver.YCPSlvTreeNode getCurrentAssignedNode() { return null; } //gen
    public java.util.List getWhenValueImmediate() { return null; } //gen
    public void setCurrentValue(int p0) { } //gen?
}
