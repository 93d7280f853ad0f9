/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.evolution;

import com.pelmevel.ycp.ga.operator.YCPGACrossoverOperator;
import com.pelmevel.ycp.ga.operator.YCPGAMutationOperator;
import com.pelmevel.ycp.ga.problem.YCPGAProblem;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;

import java.util.Random;

/**
 * A plain generational genetic algorithm. The first population is made of the problem's random
 * strands; each next generation keeps the best strand and fills up with children of parents
 * chosen by tournament, crossed over and mutated by the problem's operators. The evolution stops
 * when the best fitness reaches the target, when it has not improved by at least the threshold
 * during the last minimum-generations generations, or at the maximum generations.
 */
public class YCPGASolver {
    private final YCPGAProblem problem;
    private final Random random = new Random();
    private int generations = 0;

    public YCPGASolver(YCPGAProblem problem) {
        this.problem = problem;
    }

    /** Number of generations the last solve evolved. */
    public int getGenerations() {
        return generations;
    }

    public YCPGAStrand solve() {
        int size = Math.max(2, problem.getPopulationSize());
        YCPGAStrand[] population = new YCPGAStrand[size];
        double[] fitness = new double[size];
        for (int i = 0; i < size; i++) {
            population[i] = problem.createStrand();
            fitness[i] = problem.getFitness(population[i]);
        }
        int best = bestOf(fitness);
        YCPGAStrand bestStrand = population[best].copy();
        double bestFitness = fitness[best];

        YCPGACrossoverOperator crossover = problem.getCrossoverOperator();
        YCPGAMutationOperator mutation = problem.getMutationOperator();
        generations = 0;
        int lastImprovement = 0;
        double fitnessAtLastImprovement = bestFitness;
        while (bestFitness < problem.getTargetFitness() && generations < problem.getMaxGenerationsToEvolve()) {
            YCPGAStrand[] next = new YCPGAStrand[size];
            next[0] = bestStrand.copy();
            int n = 1;
            while (n < size) {
                YCPGAStrand p1 = population[tournament(fitness)];
                YCPGAStrand p2 = population[tournament(fitness)];
                YCPGAStrand[] children = crossover != null ? crossover.crossover(p1, p2)
                        : new YCPGAStrand[] { p1.copy(), p2.copy() };
                for (int c = 0; c < children.length && n < size; c++) {
                    YCPGAStrand child = children[c];
                    if (mutation != null)
                        child = mutation.mutate(child);
                    next[n++] = child;
                }
            }
            population = next;
            for (int i = 0; i < size; i++)
                fitness[i] = problem.getFitness(population[i]);
            generations++;
            best = bestOf(fitness);
            if (fitness[best] > bestFitness) {
                bestFitness = fitness[best];
                bestStrand = population[best].copy();
            }
            if (bestFitness - fitnessAtLastImprovement >= problem.getTargetFitnessImprovementThreshold()) {
                fitnessAtLastImprovement = bestFitness;
                lastImprovement = generations;
            }
            if (generations - lastImprovement >= Math.max(1, problem.getMinGenerationToEvolve()))
                break;
        }
        return bestStrand;
    }

    private static int bestOf(double[] fitness) {
        int best = 0;
        for (int i = 1; i < fitness.length; i++)
            if (fitness[i] > fitness[best])
                best = i;
        return best;
    }

    /** The fitter of two strands picked at random. */
    private int tournament(double[] fitness) {
        int a = random.nextInt(fitness.length);
        int b = random.nextInt(fitness.length);
        return fitness[a] >= fitness[b] ? a : b;
    }
}
