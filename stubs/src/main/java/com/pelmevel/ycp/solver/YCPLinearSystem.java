/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPLinearSystem {
    public void addEquation(double[] p0, double p1) { } //gen?
    public com.pelmevel.ycp.solver.YCPVariable[] solve() { return null; } //gen
    public YCPLinearSystem() { } //gen
    public YCPLinearSystem(com.pelmevel.ycp.solver.YCPVariable[] p0) { } //gen
}
