/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * A variable whose domain is the whole numbers from the minimum to the maximum value. The
 * domain bounds, the value and the bound state are reversible.
 *
 * By default the largest value of the domain is tried first, and a value taken back is cut
 * off the domain.
 */
public class YCPSlvDoubleVariable extends YCPSlvVariable {
    private double minValue = 0;
    private double maxValue = Double.MAX_VALUE;
    private double value = 0;
    private double lastTried = 0;

    public YCPSlvDoubleVariable() {
    }

    public YCPSlvDoubleVariable(YCPSlvProblem problem) {
        super(problem);
    }

    /** Sets the domain before the search; not reversible. */
    public void setInitialRange(double min, double max) {
        minValue = min;
        maxValue = max;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMinValue(double min) {
        if (min == minValue)
            return;
        final double old = minValue;
        if (getProblem() != null)
            getProblem().record(() -> minValue = old);
        minValue = min;
    }

    public void setMaxValue(double max) {
        if (max == maxValue)
            return;
        final double old = maxValue;
        if (getProblem() != null)
            getProblem().record(() -> maxValue = old);
        maxValue = max;
    }

    public double getValue() {
        return value;
    }

    /**
     * Gives the variable a value. A value outside the domain, or another value than the one it is
     * bound to, fails the current branch.
     */
    public void setCurrentValue(double v) {
        lastTried = v;
        if (isBound()) {
            if (v != value)
                fail("Variable " + getName() + " already has value " + value + ", cannot take " + v);
            return;
        }
        if (v < minValue || v > maxValue)
            fail("Value " + v + " outside of " + minValue + ".." + maxValue + " for variable " + getName());
        final double old = value;
        value = v;
        valueSet(() -> value = old);
    }

    Object getLastTriedValue() {
        return Double.valueOf(lastTried);
    }

    boolean hasValuesLeft() {
        return minValue <= maxValue;
    }

    public boolean hasMoreAssignments(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
        return !isBound() && minValue <= maxValue;
    }

    /** Tries the largest value left in the domain. */
    public Object setAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
        double v = Math.floor(maxValue);
        if (v < minValue)
            fail("No value left for variable " + getName());
        setCurrentValue(v);
        return Double.valueOf(v);
    }

    /** Cuts the value taken back off the domain when it is one of its bounds. */
    public void removeLastAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
        if (oLastNode == null || !(oLastNode.getAssignment() instanceof Number))
            return;
        double v = ((Number) oLastNode.getAssignment()).doubleValue();
        if (v >= Math.floor(maxValue))
            setMaxValue(v - 1);
        else if (v <= minValue)
            setMinValue(v + 1);
    }
}
