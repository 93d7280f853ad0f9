/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.problem;

import com.pelmevel.ycp.ga.operator.YCPGACrossoverOperator;
import com.pelmevel.ycp.ga.operator.YCPGAMutationOperator;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;

/**
 * A problem for the genetic solver: how to make a random strand, how fit a strand is, the
 * operators and the limits of the evolution.
 */
public interface YCPGAProblem {
    /** A new strand with random values. */
    YCPGAStrand createStrand();

    /** Fitness of a strand; higher is better. */
    double getFitness(YCPGAStrand strand);

    /** The evolution stops once the best fitness reaches this. */
    double getTargetFitness();

    /** After the minimum generations, the evolution stops when a generation improves the best fitness by less than this. */
    double getTargetFitnessImprovementThreshold();

    YCPGACrossoverOperator getCrossoverOperator();

    YCPGAMutationOperator getMutationOperator();

    int getMaxGenerationsToEvolve();

    int getMinGenerationToEvolve();

    int getPopulationSize();
}
