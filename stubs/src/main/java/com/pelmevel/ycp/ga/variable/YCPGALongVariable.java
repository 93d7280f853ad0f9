/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.variable;

public class YCPGALongVariable extends com.pelmevel.ycp.ga.variable.YCPGAVariable {
    public YCPGALongVariable() { } //gen
    public YCPGALongVariable(int p0, int p1) { } //gen
}
