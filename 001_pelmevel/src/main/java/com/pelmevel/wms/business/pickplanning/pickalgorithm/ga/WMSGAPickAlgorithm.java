/*
 * Splits a demand quantity across inventory holders with a genetic algorithm whose genes are
 * packet counts, one per holder. The class is the problem definition handed to the solver and also
 * its own mutation operator. allocate fetches holders, lets a subclass order them, and calls init.
 * init sets per-holder bounds, a greedy target holder count and the population size. getSolution
 * then runs the solver and turns the best strand into a holder-to-quantity map for doAllocation.
 * These steps share state through instance fields, so init must follow setting demand and
 * invHolders and must precede solving.
 */
package com.pelmevel.wms.business.pickplanning.pickalgorithm.ga;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSPickAlgorithm;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pickalgorithm.WMSPickUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.ycp.ga.evolution.YCPGASolver;
import com.pelmevel.ycp.ga.operator.YCPGACrossoverOperator;
import com.pelmevel.ycp.ga.operator.YCPGAMutationOperator;
import com.pelmevel.ycp.ga.operator.YCPGASinglePointCrossOverOperator;
import com.pelmevel.ycp.ga.problem.YCPGAProblem;
import com.pelmevel.ycp.ga.variable.YCPGALongVariable;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class WMSGAPickAlgorithm implements YCPGAProblem,YCPGAMutationOperator,WMSPickAlgorithm
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSGAPickAlgorithm.class);

    /**
     * Runs holder lookup, subclass ordering, init and solving in that order. A null or empty
     * holder list returns with nothing allocated. The timer is closed in finally even if a step
     * throws.
     */
    public void allocate(YFSContext oEnv,double demand,Object oProcessor, Object oZoneStruct,List fifoInvList,List upgradeUomList,List taskInvStruct,boolean considerPendIn, boolean splitConstDefined, YFS_Shipment_Line oLine)
    {
		try {
			cat.beginTimer("allocate");
			WMSPickUtils oUtils = new WMSPickUtils();
			WMSPLAZoneStruct zoneStruct = (WMSPLAZoneStruct)oZoneStruct;
			WMSPLAProcessor processor = (WMSPLAProcessor)oProcessor;
			this.demand = demand;
			cat.debug("Solving for Demand:"+this.demand);
			// Any upgrade UOM entry turns on rounding, so per-holder counts round up and going
			// over demand is tolerated with a lighter penalty.
			if(upgradeUomList.size() > 0)
				doRoundOff = true;

			invHolders  = oUtils.getInventoryHolders(oEnv,fifoInvList,zoneStruct,upgradeUomList,splitConstDefined); 
			if(invHolders == null || invHolders.size() <= 0)
				return;

			// Order matters here, because gene i stands for holder i and the greedy count in init
			// walks holders in this order.
			sortInventoryHolders(oEnv,invHolders);
			oUtils.printInventoryHoldersInfo(invHolders);
			init();

			Map allocatableInvHolders =  getSolution();
			oUtils.doAllocation(oEnv,allocatableInvHolders,processor,zoneStruct,demand,oLine);

		}
		finally {
			cat.endTimer("allocate");	
		}
    }

	public abstract void sortInventoryHolders(YFSContext oEnv, List inventoryHolders);

	/**
	 * Fills coefficient with each holder's quantity per packet and max with the packets worth
	 * taking. bestSumVariables counts how many holders a greedy fill in list order would use.
	 * Example without rounding: demand 10, holders of 4 (3 packets) and 5 (1 packet) give max 2
	 * and 1. The greedy pass takes 2×4 and leaves 2; 2/5 truncates to 0, so bestSumVariables is 1.
	 */
	private void init()
    {
        int j = 0;
        coefficient = new double[invHolders.size()];
        max = new int[coefficient.length];

        double remainingdemand = demand;
        int maxCurrVariableValue = 0;

        Iterator ite = invHolders.iterator();
        while(ite.hasNext()) {
            WMSPickUtils.InventoryHolder  oInvHolder = (WMSPickUtils.InventoryHolder)ite.next();
            coefficient[j] = oInvHolder.dQuantity;
            max[j] = getMaxValue(demand, coefficient[j], oInvHolder.dNumPackets);
			cat.debug("Holder Quantity:"+oInvHolder.dQuantity);
			cat.debug("Max Value:"+max[j]);

            if(remainingdemand > 0.0) {
                maxCurrVariableValue = getMaxValue(remainingdemand, coefficient[j], oInvHolder.dNumPackets);
                if(maxCurrVariableValue > 0) {
                    bestSumVariables += 1;
                    remainingdemand -= (maxCurrVariableValue * coefficient[j]);
                }
            }
            j++;
            // weightageFactor ends as the largest holder quantity, but never less than its
            // starting 1.
            if(oInvHolder.dQuantity > weightageFactor)
                weightageFactor = oInvHolder.dQuantity;
        }

        double sum = getSumMaxValues();
        // Population grows with the square of the summed bounds and never drops below 50. The
        // example above sums to 3, squares to 9, so 50 is used.
        populationSize = (int)Math.max(50,sum*sum);
		cat.debug("populationSize:"+populationSize);
		cat.debug("bestSumVariables:"+bestSumVariables);
		cat.debug("targetFitnessImproventThreshold:"+targetFitnessImproventThreshold);
        // Built last, once coefficient, max and populationSize hold the values the problem methods
        // return.
        solver = new YCPGASolver(this); 
    }

	private double getSumMaxValues()
    {
        double d = 0.0;
        for(int i = 0; i < max.length;i++)
            d += max[i];

        return d;
    }

	/**
	 * Packets of one holder that would cover the given demand, capped at maxValue. Rounding takes
	 * the ceiling; otherwise the int cast truncates. Demand 10 with coefficient 4 gives 3 with
	 * rounding and 2 without.
	 */
	private int getMaxValue(double remainingdemand, double coefficient, double maxValue)
    {
        if(doRoundOff) {
            return (int)Math.min(Math.ceil(remainingdemand/coefficient),maxValue);
        }
        return (int)Math.min(remainingdemand/coefficient,maxValue);
    }

	/**
	 * One gene per holder, in holder order, each a long bounded by 0 and that holder's max.
	 */
	public YCPGAStrand createStrand()
    {
        YCPGALongVariable[] lv = new YCPGALongVariable[coefficient.length];

        for(int i = 0; i < lv.length; i++)
            lv[i] = new YCPGALongVariable(0,max[i]);

        return new YCPGAStrand(lv);
    }

	/**
	 * Fitness is 1/(1+error), so 1 means zero error: exact demand met with the greedy holder
	 * count.
	 */
	public double getTargetFitness()
    {
        return 1;
    }

	public double getTargetFitnessImprovementThreshold()
    {
        return targetFitnessImproventThreshold;
    }

	private double targetFitnessImproventThreshold = 0.001;

	/**
	 * Error is the gap between the holders used and bestSumVariables, plus the gap between
	 * allocated quantity and demand. Overshoot is divided by weightageFactor when rounding and
	 * multiplied by it otherwise. Example with holders 4 and 5, demand 10 and bestSumVariables 1:
	 * genes [2,0] give error 2 and fitness 1/3. Genes [2,1] allocate 13, so error is 1+3×5=16 and
	 * fitness 1/17.
	 */
	public double getFitness(YCPGAStrand strand)
    {
        YCPGAVariable[] var = strand.getVariableSet();

        int sum = 0;
        double allocated = 0;

        for(int i = 0; i < var.length; i++)
            {
                int value = ((Number)var[i].getValue()).intValue();
                if(value > 0) {
                    sum += 1;
                    allocated += (double)value * (double)coefficient[i];
                }
            }

        double e1 = Math.abs(bestSumVariables - sum);
        double e2 = Math.abs(demand - allocated);

        if(demand - allocated < 0.0) {
            if(doRoundOff) {
                e2 = (e2/weightageFactor);
            }
            else
                e2 = (e2 * weightageFactor);
        }

        double error = e1 + e2;

        return 1/(1+error);
    }

	/**
	 * Static, so one single-point crossover instance serves every instance of every subclass.
	 */
	public static YCPGACrossoverOperator crossover = new YCPGASinglePointCrossOverOperator();

	public YCPGACrossoverOperator getCrossoverOperator()
    {
        return crossover;
    }

	public YCPGAMutationOperator getMutationOperator()
    {
        return this;
    }

	public int getMaxGenerationsToEvolve()
    {
        return 1000;
    }

	public int getMinGenerationToEvolve()
    {
        return 10;
    }

	public int getPopulationSize()
    {
        return populationSize;
    }

	private double getMutationProbability()
    {
        return 0.01;
    }

	/**
	 * Each gene has a 1% chance of being replaced by a new variable bounded by 0 and its max. The
	 * resulting array is wrapped in a new strand.
	 */
	public YCPGAStrand mutate(YCPGAStrand strand)
    {
        YCPGAVariable[] var = strand.getVariableSet();

        for(int i = 0; i < var.length; i++)
            {
                double dice = Math.random();
                if(dice < getMutationProbability())
                    {
                        var[i] = new YCPGALongVariable(0,max[i]);
                    }
            }

        return new YCPGAStrand(var);

    }

	/**
	 * Maps each kept holder to packets times dQuantity, keeping zero entries. Without rounding, a
	 * gene that would push the running total past demand is left out, and later genes are still
	 * tried. For example, genes [2,1] on holders 4 and 5 with demand 10 keep 8 and drop 5.
	 */
	private Map getSolution()
    {
        Map solution = new HashMap();
        YCPGAStrand best = solver.solve();

        YCPGAVariable[] var = best.getVariableSet();
		cat.debug("Solution Obtained is:");

        WMSPickUtils.InventoryHolder oInvHolder = null;
        double demandSatisfied = 0;
        double sumVariables = 0;

        for(int i = 0; i < var.length; i++) {
            int numPackets = ((Number)var[i].getValue()).intValue();
            // Gene i matches invHolders index i because createStrand built the genes in list
            // order.
            oInvHolder = (WMSPickUtils.InventoryHolder)invHolders.get(i);
            if( !doRoundOff && (demandSatisfied + (numPackets * oInvHolder.dQuantity) > demand) ) {
				cat.debug("GA gave a solution which exceeds the demand, ignore this");
            }
            else {
                solution.put(oInvHolder,new Double(numPackets*oInvHolder.dQuantity));
				if(cat.isDebugEnabled()) {
					cat.debug("Loc/LPN:"+oInvHolder.oInvStruct.sLocationId+"/"+oInvHolder.oInvStruct.sLPN+ " DemandAllocated:"+  (numPackets*oInvHolder.dQuantity));
				}
                demandSatisfied += (numPackets*oInvHolder.dQuantity);
                if((numPackets*oInvHolder.dQuantity) > 0.0)
                    sumVariables += 1;
            }
        }
		cat.debug("Total Demand Satisfied is:"+demandSatisfied);
		cat.debug("Total Sum of Variables is:"+sumVariables);
        return solution;
    }

	/**
	 * Index-aligned with coefficient and max; set by allocate and read by init and getSolution.
	 */
	private List invHolders = new ArrayList();
    private double[] coefficient;
    private int[] max;
    private double demand;
    private boolean doRoundOff = false;
    private double weightageFactor = 1;
    /**
     * Target number of holders used, taken from the greedy pass in init and compared against each
     * strand in getFitness.
     */
    private int bestSumVariables;

    private int populationSize = 0;
    private YCPGASolver solver = null;
}

/** 
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * End:
 */
