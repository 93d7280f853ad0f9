/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.variable;

public class YCPGAVariable {
    public java.lang.Object getValue() { return null; } //gen?
}
