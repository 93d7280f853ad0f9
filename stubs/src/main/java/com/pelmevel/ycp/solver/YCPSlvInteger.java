/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * A whole number whose changes are undone when the search backtracks past them. Starts at 0.
 */
public class YCPSlvInteger {
    private final YCPSlvProblem problem;
    private int value = 0;

    public YCPSlvInteger() {
        this(null);
    }

    public YCPSlvInteger(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int v) {
        if (v == value)
            return;
        final int old = value;
        if (problem != null)
            problem.record(() -> value = old);
        value = v;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
