/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCCounter {
    public void decrement(java.lang.Object p0) { } //gen?
    public double doubleValue() { return 0; } //gen
    public int intValue() { return 0; } //gen
    public void decrement() { } //gen?
    public void increment(double p0) { } //gen?
    public void increment() { } //gen?
    public void increment(java.lang.Object p0) { } //gen?
    public void decrement(double p0) { } //gen?
    public void increment(long p0) { } //gen?
    public void decrement(long p0) { } //gen?
    public int longValue() { return 0; } //gen
    public YFCCounter() { } //gen
    public YFCCounter(double p0) { } //gen
    public YFCCounter(int p0) { } //gen
}
