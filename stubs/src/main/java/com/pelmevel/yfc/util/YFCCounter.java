/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

/** A mutable number to count or total with. */
public class YFCCounter extends Number implements Comparable<YFCCounter> {

    private static final long serialVersionUID = 1L;

    private double value;

    public YFCCounter() {
        this(0.0);
    }

    public YFCCounter(double initial) {
        this.value = initial;
    }

    public void increment() {
        value += 1;
    }

    public void increment(double by) {
        value += by;
    }

    public void decrement() {
        value -= 1;
    }

    public void decrement(double by) {
        value -= by;
    }

    public void setValue(double v) {
        value = v;
    }

    public double getValue() {
        return value;
    }

    public void reset() {
        value = 0;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    public int compareTo(YFCCounter o) {
        return Double.compare(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof YFCCounter && ((YFCCounter) o).value == value;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
    }
}
