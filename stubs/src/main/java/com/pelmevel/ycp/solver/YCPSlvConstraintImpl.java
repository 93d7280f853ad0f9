/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvConstraintImpl {
    public void setProblem(com.pelmevel.ycp.solver.YCPSlvProblem p0) { } //gen?
    public com.pelmevel.ycp.solver.YCPSlvProblem getProblem() { return null; } //gen
    public com.pelmevel.ycp.solver.Manager getManager() { return null; } //gen
    public java.util.List getVariables() { return null; } //gen
    public void incrementCallCount() { } //gen?
    public void setBeingPropogated(boolean p0) { } //gen?
    public void incrementFailCount() { } //gen?
    public void addVariable(java.util.List p0) { } //gen?
    public void setProblem(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader p0) { } //gen?
    public void addVariable(java.lang.Object p0) { } //gen?
    public void addVariable(com.pelmevel.ycp.solver.YCPSlvDoubleVariable p0) { } //gen?
    public void setProblem(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCHeader p0) { } //gen?
    public void addVariable(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCShipment p0) { } //gen?
    public java.lang.Object var; //gen
    public java.lang.Object task; //gen
    public java.lang.Object oVar; //gen
    public java.lang.Object variable; //gen
    public java.lang.Object oEnv; //gen
}
