/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * A number whose changes are undone when the search backtracks past them. Starts at 0.
 */
public class YCPSlvDouble {
    private final YCPSlvProblem problem;
    private double value = 0;

    public YCPSlvDouble() {
        this(null);
    }

    public YCPSlvDouble(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double v) {
        if (v == value)
            return;
        final double old = value;
        if (problem != null)
            problem.record(() -> value = old);
        value = v;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
