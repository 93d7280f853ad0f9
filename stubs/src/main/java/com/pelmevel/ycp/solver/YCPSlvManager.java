/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvManager {
    public void solve(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader p0) { } //gen?
    public void solve(com.pelmevel.wms.business.pickplanning.pickalgorithm.constraint.WMSConstraintAlgorithm p0) { } //gen?
    public void solve(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCHeader p0) { } //gen?
}
