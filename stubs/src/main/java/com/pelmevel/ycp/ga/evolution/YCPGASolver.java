/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.evolution;

public class YCPGASolver {
    public com.pelmevel.ycp.ga.variable.YCPGAStrand solve() { return null; } //gen
    public YCPGASolver() { } //gen
    public YCPGASolver(com.pelmevel.wms.business.pickplanning.pickalgorithm.ga.WMSGAPickAlgorithm p0) { } //gen
}
