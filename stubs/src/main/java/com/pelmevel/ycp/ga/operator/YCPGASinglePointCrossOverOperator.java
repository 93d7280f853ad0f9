/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;

import java.util.Random;

/**
 * Cuts both parents at one random point and swaps the tails: child 1 is the head of parent 1 with
 * the tail of parent 2, child 2 the other way round.
 */
public class YCPGASinglePointCrossOverOperator extends YCPGACrossoverOperator {
    private final Random random = new Random();

    public YCPGAStrand[] crossover(YCPGAStrand parent1, YCPGAStrand parent2) {
        YCPGAVariable[] a = parent1.getVariableSet();
        YCPGAVariable[] b = parent2.getVariableSet();
        int n = Math.min(a.length, b.length);
        int cut = n <= 1 ? n : 1 + random.nextInt(n - 1);
        YCPGAVariable[] c1 = new YCPGAVariable[a.length];
        YCPGAVariable[] c2 = new YCPGAVariable[b.length];
        for (int i = 0; i < c1.length; i++)
            c1[i] = (i < cut || i >= n ? a[i] : b[i]).copy();
        for (int i = 0; i < c2.length; i++)
            c2[i] = (i < cut || i >= n ? b[i] : a[i]).copy();
        return new YCPGAStrand[] { new YCPGAStrand(c1), new YCPGAStrand(c2) };
    }
}
