/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.variable;

import java.util.Arrays;

/**
 * A candidate solution: one gene per variable of the problem.
 */
public class YCPGAStrand {
    private final YCPGAVariable[] variables;

    public YCPGAStrand(YCPGAVariable[] variables) {
        this.variables = variables;
    }

    public YCPGAVariable[] getVariableSet() {
        return variables;
    }

    /** A strand with copies of this one's genes. */
    public YCPGAStrand copy() {
        YCPGAVariable[] v = new YCPGAVariable[variables.length];
        for (int i = 0; i < v.length; i++)
            v[i] = variables[i].copy();
        return new YCPGAStrand(v);
    }

    public String toString() {
        return Arrays.toString(variables);
    }
}
