/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvDouble {
    public void setValue(java.lang.Object p0) { } //gen?
    public double getValue() { return 0; } //gen
    public YCPSlvDouble() { } //gen
    public YCPSlvDouble(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader p0) { } //gen
}
