/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;

/**
 * Mixes two parent strands into two children.
 */
public abstract class YCPGACrossoverOperator {
    public abstract YCPGAStrand[] crossover(YCPGAStrand parent1, YCPGAStrand parent2);
}
