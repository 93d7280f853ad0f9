/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvVariable {
    public java.lang.Object getProblem() { return null; } //gen?
    public void whenValue(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCKeepCartonTogether p0) { } //gen?
    public void whenValue(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCKeepTasksTogether p0) { } //gen?
    public void whenValue(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCBaseTotalsConstrainst p0) { } //gen?
    public void whenValueImmediate(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCBaseTotalsConstrainst p0) { } //gen?
    public void whenValue(com.pelmevel.ycp.solver.YCPSlvConstraintImpl p0) { } //gen?
    public void whenValue(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCBaseTotalsConstrainst p0) { } //gen?
    public void whenValueImmediate(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCBaseTotalsConstrainst p0) { } //gen?
    public void whenValue(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCShipTogetherConstraint p0) { } //gen?
}
