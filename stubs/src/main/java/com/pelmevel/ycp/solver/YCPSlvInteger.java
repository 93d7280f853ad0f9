/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvInteger {
    public double getValue() { return 0; } //gen
    public void setValue(java.lang.Object p0) { } //gen?
    public void setValue(int p0) { } //gen?
    public YCPSlvInteger() { } //gen
    public YCPSlvInteger(com.pelmevel.ycp.solver.YCPSlvProblem p0) { } //gen
    public YCPSlvInteger(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader p0) { } //gen
    public YCPSlvInteger(com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCHeader p0) { } //gen
}
