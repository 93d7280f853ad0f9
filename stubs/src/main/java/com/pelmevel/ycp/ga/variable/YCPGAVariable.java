/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.variable;

/**
 * A gene of a strand.
 */
public abstract class YCPGAVariable {
    public abstract Object getValue();

    /** A gene with the same bounds and value. */
    public abstract YCPGAVariable copy();

    public String toString() {
        return String.valueOf(getValue());
    }
}
