/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;

/**
 * Changes a strand at random; returns the mutated strand.
 */
public interface YCPGAMutationOperator {
    YCPGAStrand mutate(YCPGAStrand strand);
}
