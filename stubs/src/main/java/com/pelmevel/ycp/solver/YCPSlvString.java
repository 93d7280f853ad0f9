/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPSlvString {
    public void setValue(java.lang.String p0) { } //gen?
    public com.pelmevel.ycp.solver.YCPSlvString getValue() { return null; } //gen
    public YCPSlvString() { } //gen
    public YCPSlvString(com.pelmevel.ycp.solver.YCPSlvProblem p0) { } //gen
    public YCPSlvString(com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader p0) { } //gen
    public int compareTo(java.lang.String p0) { return 0; } //gen
}
