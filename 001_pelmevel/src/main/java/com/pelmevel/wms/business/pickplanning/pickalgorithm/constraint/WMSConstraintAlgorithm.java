/*
 * Chooses how many packets to take from each inventory holder to meet one shipment line's demand,
 * using a constraint solver, then passes the chosen quantities to WMSPickUtils.doAllocation.
 * allocate builds and orders the holders, init creates one solver variable per holder with the
 * holder's quantity as its coefficient, and getSolution runs the solver. During the search
 * PickConstraint caps each unbound variable at what the remaining demand allows. Each complete
 * assignment reaches informOfSolution, which keeps the best Solution according to the subclass's
 * isBetterSolution and stops on canStop or the time limit. The variable array, the coefficient
 * array, varIndex and invHolders all share one index order, and createSolution relies on it.
 */
package com.pelmevel.wms.business.pickplanning.pickalgorithm.constraint;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSPickAlgorithm;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pickalgorithm.WMSPickUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvManager;
import com.pelmevel.ycp.solver.YCPSlvManagerDF;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Constraint Algorithm for Task Creation. Linear Programming Approach
 */
public abstract class WMSConstraintAlgorithm extends YCPSlvProblem implements
		WMSPickAlgorithm {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSConstraintAlgorithm.class);
	/**
	 * Set by allocate and read by Solution.pickSequence for location lookups, so pickSequence
	 * needs allocate to have run first.
	 */
	private YFSContext ctx = null;

	/**
	 * Calls the Linear Programming Solver and returns the set of Inventory
	 * structs to be pinned against the shipment line. This structs will be
	 * later added to fixed task
	 */
	public void allocate(YFSContext oEnv, double demand, Object oProcessor,
			Object oZoneStruct, List fifoInvList, List upgradeUomList,
			List taskInvStruct, boolean considerPendIn,
			boolean splitConstDefined, YFS_Shipment_Line oLine) {
		try {
			cat.beginTimer("allocate");
			ctx = oEnv;
			WMSPickUtils oUtils = new WMSPickUtils();
			WMSPLAZoneStruct zoneStruct = (WMSPLAZoneStruct) oZoneStruct;
			WMSPLAProcessor processor = (WMSPLAProcessor) oProcessor;
			this.demand = demand;
			cat.debug("Solving for Demand:" + this.demand);

			// A non-empty upgrade list makes getMaxValue round up and lets PickConstraint accept
			// totals above the demand.
			if (upgradeUomList.size() > 0)
				this.doRoundOff = true;

			// Explicitly passing the heirarchy of UOMs
			invHolders = oUtils.getInventoryHolders(oEnv, fifoInvList,
					zoneStruct, upgradeUomList, splitConstDefined);

			// With no holders, no allocation is made and init never runs.
			if (invHolders == null || invHolders.size() <= 0)
				return;

			// Sorting must come before init, because variable indexes, and so the solving order
			// and createSolution's mapping, follow this list order.
			sortInventoryHolders(oEnv, invHolders);
			oUtils.printInventoryHoldersInfo(invHolders);

			init();
			Map allocatableInvHolders = getSolution();
			oUtils.doAllocation(oEnv, allocatableInvHolders, processor,
					zoneStruct, demand, oLine);
		} finally {
			cat.endTimer("allocate");
		}
	}

	/**
	 * Orders the inventory holders before they are handed to the solver
	 */
	abstract public void sortInventoryHolders(YFSContext oEnv,
			List inventoryHolders);

	/**
	 * Returns true if the given solution is better than the current best
	 * solution
	 * 
	 * @return boolean
	 */
	abstract public boolean isBetterSolution(Solution currentSolution);

	/**
	 * Returns true if the given solution is satisfactory to stop looking for
	 * more solutions
	 * 
	 * @return boolean
	 */
	abstract public boolean canStop(Solution currentSolution);

	// SortVariables on to which order they should be solved
	public void sortVariablesToSolve() {
		// varIndex holds each holder's position in the sorted invHolders list, so the solver
		// assigns variables in holder order.
		List sortedVariableList = new ArrayList(this.getVariablesToSolve());
		Collections.sort(sortedVariableList, this.variableComparator);
		this.setSortedVariablesList(sortedVariableList);
	}

	// Records the solution found and tells whether more solutions should be looked for
	public boolean informOfSolution() {
		// Built from the variables' current values, so it captures the assignment the solver has
		// just reached.
		Solution currentSolution = this.createSolution();
		currentSolution.print();
		if (isBetterSolution(currentSolution))
			this.bestSolution = currentSolution;

		// The time check runs first, so the search ends at the limit even when canStop rejects the
		// current solution; a false return tells the solver to stop.
		if (hasTimeLimitExceeded()) {
			cat.debug("Time Limit exceeded.Stopping the solver");
			this.setLookForMore(false);
		} else if (canStop(currentSolution)) {
			cat.debug("Inform Solution:false");
			this.setLookForMore(false);
		} else {
			cat.debug("Inform Solution:true");
			this.setLookForMore(true);
		}

		return this.isLookForMore();
	}

	private boolean hasTimeLimitExceeded() {
		// Elapsed milliseconds since getSolution set solverStartTime, compared directly with the
		// configured limit.
		long timeTakenSoFar = (System.currentTimeMillis() - this.solverStartTime);
		if (timeTakenSoFar >= this.solverTimeLimit)
			return true;
		return false;
	}

	/**
	 * Constraint keeping the allocated quantity within the demand.
	 */
	class PickConstraint extends YCPSlvConstraintImpl {
		public void push() {
			List variables = getVariables();
			Iterator i = variables.iterator();
			while (i.hasNext()) {
				YCPSlvVariable variable = (YCPSlvVariable) i.next();
				// Hands this constraint to each of its variables through whenValue, which ties
				// propagation to their values.
				variable.whenValue(this);
			}
		}

		public void processPropogate() {
			List variables = getVariables();
			// Walks the variables in list order, so each cap sees only the demand consumed by
			// bound variables met earlier in the list. Example: demand 10, coefficients 4 and 3,
			// first bound to 2 leaves 2, so the second is capped at (int)(2/3) = 0, or at ceil = 1
			// when rounding up.
			double remainingdemand = demand;
			double sumVariables = 0.0D;
			boolean bAllVariablesBound = true;
			Iterator veriter = variables.iterator();
			while (veriter.hasNext()) {
				YCPSlvDoubleVariable var = (YCPSlvDoubleVariable) veriter.next();
				int index = getVarIndex(var);
				if (!var.isBound()) {
					var.setMaxValue(getMaxValue(remainingdemand,
							coefficient[index], var.getMaxValue()));
				}
				if (var.isBound()) {
					remainingdemand -= coefficient[index] * var.getValue();

					if (var.getValue() > 0.0)
						sumVariables += 1;
				}
				if (var.isBound() == false) {
					bAllVariablesBound = false;
				}
			}

			// Without rounding up, overshooting the demand fails this branch; with doRoundOff the
			// rounded-up caps may exceed the demand, so overshoot is left to the subclass
			// comparison.
			if (YFCDoubleUtils.lessThan(remainingdemand, 0) && !doRoundOff) {
				cat.debug("Demand Exceeded:" + remainingdemand);
				getManager().fail("Demand exceeded");
			}
		}

		public void propogate() {
			incrementCallCount();
			try {
				// The flag is cleared on both the normal and the failing path; a failure is
				// counted and rethrown to the caller.
				setBeingPropogated(true);
				processPropogate();
				setBeingPropogated(false);
			} catch (YCPSlvFailedException ex) {
				setBeingPropogated(false);
				incrementFailCount();
				throw ex;
			}
		}

	}

	private Map getSolution() {
		// The start time is taken just before solve, because hasTimeLimitExceeded measures from
		// here.
		solverStartTime = System.currentTimeMillis();
		solver.solve(this);
		Solution best = getBestSolution();
		if (cat.isDebugEnabled()) {
			cat.debug("Solution Obtained:" + best);
		}
		if (best != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("Best Solution Obtained:");
				best.print();
			}

			// The map holds every holder, including those with a quantity of zero.
			return best.selection;
		} else {
			cat.debug("Could not find a Solution:");
			// An empty map when no solution was recorded, so doAllocation receives no holders.
			return new HashMap();
		}
	}

	/** Best solution found so far */
	private Solution bestSolution = null;

	public Solution getBestSolution() {
		return bestSolution;
	}

	private Solution createSolution() {
		Solution solution = new Solution();
		for (int i = 0; i < variable.length; i++) {
			// The variable value is cast, which truncates it to whole packets; index i matches
			// invHolders.get(i) because init built the variables in list order.
			int numPackets = (int) (variable[i].getValue());
			WMSPickUtils.InventoryHolder oInvHolder = null;
			oInvHolder = (WMSPickUtils.InventoryHolder) invHolders.get(i);
			solution.add(oInvHolder, numPackets);
		}
		return solution;
	}

	/** Class representing the solution */
	public class Solution {
		// Map of InventoryHolder and Quantity
		private Map selection = new HashMap();

		private Map locations = new HashMap();
		private int sumVariables = 0;
		private double demandSatisfied = 0.0D;
		private String sNode = "";

		public void add(WMSPickUtils.InventoryHolder oHolder, double numPackets) {
			// Stores quantity, not packets: 2 packets of a holder with dQuantity 6 store 12.
			selection.put(oHolder, new Double(numPackets * oHolder.dQuantity));

			demandSatisfied += numPackets * oHolder.dQuantity;
			// Only holders with a positive quantity count toward sumVariables and the
			// distinct-location set.
			if ((numPackets * oHolder.dQuantity) > 0.0) {
				++sumVariables;
				locations.put(oHolder.oInvStruct.sLocationId, "");
			}
			// Overwritten on each add, so pickSequence looks up every location with the last
			// holder's ship node.
			sNode = oHolder.oInvStruct.sShipNode;
		}

		public double demandSatisfied() {
			return demandSatisfied;
		}

		public int sumVariables() {
			return sumVariables;
		}

		public int numLocations() {
			return locations.size();
		}

		/** Sum of the move out sequence numbers of the chosen locations */
		public long pickSequence() {
			long retVal = 0;
			Iterator ite = locations.keySet().iterator();
			while (ite.hasNext()) {
				String sLocId = (String) ite.next();
				YFS_Location oLoc = WMSFactory.getInstance().getCache(ctx)
						.getLocation(ctx, "", sLocId, sNode, true, false,
								false, false);
				// Sums the move-out sequence of each distinct chosen location, so a lower total
				// means earlier locations.
				retVal = retVal + oLoc.getMove_Out_Seq_No();
			}
			return retVal;
		}

		public void print() {

			if (cat.isDebugEnabled()) {
				cat.debug("Solution Details:");

				cat.debug("Demand Satisfied:" + demandSatisfied);
				cat.debug("Sum Variables:" + sumVariables);
				Iterator ite = selection.keySet().iterator();
				while (ite.hasNext()) {
					WMSPickUtils.InventoryHolder oHolder = (WMSPickUtils.InventoryHolder) ite
							.next();
					Double demand = (Double) selection.get(oHolder);
					WMSInventoryStruct oStruct = oHolder.oInvStruct;
					cat.debug("ItemId" + oStruct.sItemId + "|Location:"
							+ oStruct.sLocationId + "|LPN:" + oStruct.sLPN);
					cat.debug("Demand Allocated:" + demand.doubleValue());
				}

			}
		}
	}

	private void init() {
		// The coefficient and variable arrays are sized from invHolders, so allocate must set
		// invHolders first.
		coefficient = new double[invHolders.size()];
		variable = new YCPSlvDoubleVariable[coefficient.length];
		PickConstraint constraint = new PickConstraint();
		this.registerConstraint(constraint);

		int j = 0;

		{
			// Greedily fills holders in sorted order to count how many are needed, giving
			// bestSumVariables for canStop. Example: demand 10 with holders of quantity 4 (3
			// packets) and 1 (5 packets): the first takes (int)2.5 = 2, leaving 2, and the second
			// takes 2, so the count is 2.
			double remainingdemand = demand;

			int maxCurrVariableValue = 0;
			Iterator ite = invHolders.iterator();
			while (ite.hasNext()) {
				WMSPickUtils.InventoryHolder oInvHolder = (WMSPickUtils.InventoryHolder) ite
						.next();
				coefficient[j] = oInvHolder.dQuantity;
				variable[j] = new YCPSlvDoubleVariable(this) {
					public boolean hasMoreAssignments(
							YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
						// Ends this branch once the search should stop; otherwise an unbound
						// variable, or any unbound later variable, still has assignments to try.
						if (isLookForMore() == false) {
							return false;
						}
						if (this.isBound() == false) {
							return true;
						}

						int index = getVarIndex(this);
						for (int i = index + 1; i < variable.length; i++) {
							if (variable[i].isBound() == false)

							{
								return true;
							}
						}
						return false;
					}
				};
				variable[j].setName((new Integer(j)).toString());
				// The initial range is bounded by both the whole demand and the packets the holder
				// has.
				variable[j].setInitialRange(0, getMaxValue(demand,
						coefficient[j], oInvHolder.dNumPackets));

				// Records the position so getVarIndex, the comparator and PickConstraint can find
				// this variable's coefficient.
				this.varIndex.put(variable[j], new Integer(j));

				if (remainingdemand > 0.0) {
					maxCurrVariableValue = getMaxValue(remainingdemand,
							coefficient[j], oInvHolder.dNumPackets);
					if (maxCurrVariableValue > 0) {
						++bestSumVariables;
						remainingdemand -= (maxCurrVariableValue * coefficient[j]);
					}
				}
				addVariablesToSolve(variable[j]);
				constraint.addVariable(variable[j]);
				j++;

			}
			cat.debug("bestSumVariables:" + bestSumVariables);
		}
		// The solver is attached only after every variable and the constraint are registered.
		this.setManager(solver);
	}

	private int getMaxValue(double remainingdemand, double coefficient,
			double maxValue) {
		// Rounding up can cover the demand with one extra packet: demand 10, coefficient 4 gives
		// ceil(2.5) = 3 instead of (int)2.5 = 2, and either is capped by maxValue.
		if (doRoundOff) {
			return (int) Math.min(Math.ceil(remainingdemand / coefficient),
					maxValue);
		} else {
			return (int) Math.min(remainingdemand / coefficient, maxValue);
		}
	}

	private Comparator variableComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			// Orders variables by ascending index, which is the sorted holder order.
			if (getVarIndex((YCPSlvVariable) o1) > getVarIndex((YCPSlvVariable) o2))
				return 1;
			else if (getVarIndex((YCPSlvVariable) o1) < getVarIndex((YCPSlvVariable) o2))
				return -1;
			else
				return 0;
		}
	};

	private int getVarIndex(final YCPSlvVariable var) {
		// Works only for variables registered in init; any other variable gives null, and unboxing
		// it throws.
		return ((Integer) varIndex.get(var)).intValue();
	}

	private YCPSlvManager solver = new YCPSlvManagerDF();

	/** Inputs for Solver */
	private List invHolders = new ArrayList();
	private double[] coefficient;
	private YCPSlvDoubleVariable[] variable = null;
	public int bestSumVariables;
	public double demand;
	public boolean doRoundOff = false;
	private Map varIndex = new HashMap();
	private long solverStartTime;
	/**
	 * The configured value is compared against elapsed milliseconds, with 300 used when no value
	 * is set.
	 */
	private long solverTimeLimit = YFCConfigurator.getInstance()
			.getIntProperty("yfs.releasewave.solver.timelimit", 300);

}
