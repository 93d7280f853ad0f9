/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.variable;

public class YCPGAStrand {
    public com.pelmevel.ycp.ga.variable.YCPGAVariable[] getVariableSet() { return null; } //gen
    public YCPGAStrand() { } //gen
    public YCPGAStrand(com.pelmevel.ycp.ga.variable.YCPGALongVariable[] p0) { } //gen
    public YCPGAStrand(com.pelmevel.ycp.ga.variable.YCPGAVariable[] p0) { } //gen
}
