/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * A string whose changes are undone when the search backtracks past them. Starts empty ("").
 */
public class YCPSlvString {
    private final YCPSlvProblem problem;
    private String value = "";

    public YCPSlvString() {
        this(null);
    }

    public YCPSlvString(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        if (v == null ? value == null : v.equals(value))
            return;
        final String old = value;
        if (problem != null)
            problem.record(() -> value = old);
        value = v;
    }

    public String toString() {
        return value;
    }
}
