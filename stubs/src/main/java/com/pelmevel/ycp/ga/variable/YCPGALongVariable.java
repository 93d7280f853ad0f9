/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.variable;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A whole-number gene between a minimum and a maximum (both included); a new gene takes a random
 * value in that range.
 */
public class YCPGALongVariable extends YCPGAVariable {
    private final long min;
    private final long max;
    private final long value;

    public YCPGALongVariable(long min, long max) {
        this.min = min;
        this.max = Math.max(min, max);
        this.value = this.min == this.max ? this.min : ThreadLocalRandom.current().nextLong(this.min, this.max + 1);
    }

    private YCPGALongVariable(long min, long max, long value) {
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public Object getValue() {
        return Long.valueOf(value);
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public YCPGAVariable copy() {
        return new YCPGALongVariable(min, max, value);
    }
}
