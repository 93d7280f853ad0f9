package com.pelmevel.wms.business.pickplanning.pickalgorithm.constraint;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pickalgorithm.WMSPickUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.List;

/**
 * Constraint Algorithm for Task Creation. Linear Programming Approach Obtains
 * the solution that satisfies the demand by: 1. Minimum picks 2. Minimum
 * locations 3. Sequence them appropriately
 */
public class WMSLeastTripsConstraint extends WMSConstraintAlgorithm {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSLeastTripsConstraint.class);

	/**
	 * The order chosen here sets both the greedy pick estimate and the search order.
	 */
	public void sortInventoryHolders(YFSContext oEnv, List inventoryHolders) {
		WMSPickUtils oUtils = new WMSPickUtils();
		oUtils.sortInventoryHolders(oEnv, inventoryHolders);
	}

	/**
	 * Returns true if the given solution is better than the current best
	 * solution Criteria: Demand satisfied, Minimum Picks, Minimum locations &
	 * then sequence
	 * 
	 * @return boolean
	 */
	public boolean isBetterSolution(Solution currentSolution) {
		Solution bestSolution = this.getBestSolution();
		if (bestSolution == null) {
			return true;
		}

		// Primary Criteria for the solution to be better = Demand satisfied
		if (YFCDoubleUtils.equals(currentSolution.demandSatisfied(),
				bestSolution.demandSatisfied()) == false) {
			// Example with demand 10: 11 beats 12, since both overshoot and the smaller overshoot
			// wins. 12 beats 9, since any overshoot beats a shortfall.
			double currentDelta = (currentSolution.demandSatisfied() - this.demand);
			double existingDelta = (bestSolution.demandSatisfied() - this.demand);
			if ((currentDelta >= 0.0D) && (existingDelta >= 0.0D)) {
				cat.debug("Demand Satisfied is more for both solutions - prefer the lesser");
				if (currentDelta < existingDelta)
					return true;
				else
					return false;
			} else {
				if (currentSolution.demandSatisfied() > bestSolution
						.demandSatisfied())
					return true;
				else
					return false;
			}
		}

		// When demand satisfied ties, fewer picks wins.
		if (currentSolution.sumVariables() < bestSolution.sumVariables()) {
			return true;
		} else if (currentSolution.sumVariables() > bestSolution.sumVariables()) {
			return false;
		}

		// Number of locations should be minimized
		if (currentSolution.numLocations() < bestSolution.numLocations()) {
			return true;
		} else if (currentSolution.numLocations() > bestSolution
				.numLocations()) {
			return false;
		}

		// Last Criteria = Pick Sequence(sum)
		if (currentSolution.pickSequence() < bestSolution.pickSequence()) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true if the given solution is satisfactory to stop looking for
	 * more solutions
	 * 
	 * @return boolean
	 */
	public boolean canStop(Solution currentSolution) {
		// Stops only on an exact demand match using no more picks than the greedy estimate from
		// init.
		if ((currentSolution.sumVariables() <= bestSumVariables)
				&& (currentSolution.demandSatisfied() == demand)) {
			return true;
		}
		return false;
	}
}
