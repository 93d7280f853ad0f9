/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvProblem {
    public boolean informOfSolution() { return false; } //gen
    public void cleanup(com.pelmevel.ycp.solver.YCPSlvTreeNode p0) { } //gen?
    public void doSolverStartUpActivities() { } //gen?
    public java.lang.Object getCostKeeper() { return null; } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCGlobalTotalConstraint p0) { } //gen?
    public void setLookForMore(boolean p0) { } //gen?
    public boolean isLookForMore() { return false; } //gen
    public int getVariablesToSolve() { return 0; } //gen
    public void setSortedVariablesList(java.util.List p0) { } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCKeepTasksTogether p0) { } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCKeepCartonTogether p0) { } //gen?
    public com.pelmevel.ycp.solver.YCPSlvVariable getNextVariableToSolve(java.lang.Object p0) { return null; } //gen
    public void setManager(com.pelmevel.ycp.solver.YCPSlvManager p0) { } //gen?
    public void addVariablesToSolve(java.util.List p0) { } //gen?
    public void registerConstraint(com.pelmevel.ycp.solver.YCPSlvConstraintImpl p0) { } //gen?
    public void addVariablesToSolve(com.pelmevel.ycp.solver.YCPSlvDoubleVariable p0) { } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCHeaderConstraint p0) { } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCItemConstraint p0) { } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCShipTogetherConstraint p0) { } //gen?
    public void registerConstraint(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCGlobalTotalConstraint p0) { } //gen?
    public com.pelmevel.ycp.solver.Manager getManager() { return null; } //gen
    public java.util.List getSortedVariablesToSolve() { return null; } //gen
    public int getStartOfUnboundVariable() { return 0; } //gen
    public java.lang.Object task; //gen
    public java.lang.Object wmsTask1; //gen
    public java.lang.Object wmsTask2; //gen
    public java.lang.Object aWMSBCTask; //gen
    public java.lang.Object task1; //gen
    public java.lang.Object task2; //gen
    public java.util.List taskVar; //gen
    public java.lang.Object prevVariable; //gen
    public java.lang.Object prevTask; //gen
    public java.lang.Object selectedTask; //gen
    public java.lang.Object var; //gen
    public java.lang.Object env; //gen
    public java.lang.Object context; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object con; //gen
}
