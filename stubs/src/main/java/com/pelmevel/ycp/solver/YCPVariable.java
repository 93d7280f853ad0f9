/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class YCPVariable {
    public java.lang.Object getname() { return null; } //gen?
    public java.lang.Object getValue() { return null; } //gen?
    public YCPVariable() { } //gen
    public YCPVariable(java.lang.String p0) { } //gen
}
