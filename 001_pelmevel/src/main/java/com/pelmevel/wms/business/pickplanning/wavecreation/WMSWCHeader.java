/*
 * Models wave creation as a solver search problem in which each shipment variable is assigned a
 * wave number and the search keeps the best assignment found. A shared WMSWCGlobalTotalConstraint
 * tallies items and carriers across waves, and getCurrentCost weights them as items*100 +
 * carriers. Branches are pruned by checkForCostOverrun, which compares the current cost plus an
 * estimate of the remaining cost against the best solution cost. Items and shipments must be
 * registered through addToItemAppreance and registerShipmentToVariableMapping before
 * sortVariablesToSolve and doSolverStartUpActivities run, because both read itemMap and
 * shipmentToWCShipmentMap.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSWCHeader extends YCPSlvProblem implements YFSConsts, YFSAPILiterals,YFSRulesDefn,YFSErrors {

	private Map troubleShootingMessages = new HashMap();
	private List shipments = new ArrayList();
	private List itemLevelConstraints = new ArrayList();
	private List headerLevelConstraints = new ArrayList();
	private List shipTogetherLevelConstraints = new ArrayList();
	/**
	 * Shared tally of items and carriers per wave; it is the source for getCurrentCost, getWave
	 * and getTotalWaves.
	 */
	private WMSWCGlobalTotalConstraint globalConstr = new WMSWCGlobalTotalConstraint(this);
	private String documentType = null;
	private YFSContext env = null;
	private Set constraints = new HashSet();//Hard coded
	private boolean provideTroubleShootMessages = false;//Hard coded
	private boolean allChoices = false;// Go through entire tree
	private int totalChoicesForALevel = 1; // Total no of choices for childrens of a node
	private boolean generateMultipleAtLeaf = false;
	/**
	 * Incremented once per reported solution and compared against maxSolutions to stop the search.
	 */
	private int solutionNo = 0;// total solutions found
	private int minSolutions = 1;// min solutions to be found before declaring completion
	private int maxSolutions = 50;// Maximum no of solutions to find before stoping
	private YCPSlvSet closedWaves = new YCPSlvSet(this);// Set having waves which are closed

	private int minCases = 0;
	/**
	 * The high starting values for the best-solution fields make the first reported solution
	 * always count as the best.
	 */
	private int bestSolutionItems = 999999;
	private int bestSolutionCarriers = 999999;
	private int bestSolutionNo = 0;
	/**
	 * Lowered to the fewest non-empty waves seen in any solution; getMinRemainingCost uses it as
	 * the wave bound for the estimate.
	 */
	private int maxWaveNo = 5000;
	/**
	 * Until a solution is reported, this large value keeps checkForCostOverrun from failing any
	 * branch unless minImprovementPercentage is raised.
	 */
	private int bestSolutionCost = 1999999999;
	/**
	 * Maps each shipment key to the wave number it had in the best solution so far.
	 */
	private Map bestSolution = new HashMap();
	private YTimestamp now = null;
	/**
	 * Held as a solver integer and not a plain int; getMinRemainingCost subtracts it from
	 * maxWaveNo.
	 */
	private YCPSlvInteger currentMaxNo = new YCPSlvInteger(this);
	/**
	 * Estimated cost still to be paid, kept in the same 100-per-item units as getCurrentCost;
	 * seeded by doSolverStartUpActivities and adjusted through changeItemCountForRemainingCost.
	 */
	private YCPSlvInteger remainingCost = new YCPSlvInteger(this);
	private int minImprovementPercentage = 0;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCHeader.class);
	// Keeps all items in map for cost calculation
	private Map itemMap = new HashMap();
	// Execute Mode
	private String executeMode = SUPERFAST;
	// Choice count for switch to  fast mode
	private long choiceCountForSwitchToFastMode = 30000;
	/**
	 * Created lazily on the first registerShipmentToVariableMapping call, so lookups through it
	 * fail with a null map until a shipment has been registered.
	 */
	private Map shipmentToWCShipmentMap = null;
	// Each slot represents a wave. It keeps list of shipments which need to be called for processing
	private List requestSlotInWave = new ArrayList();
	// For each shipment keep what slot it is waiting for
	private Map shipmentWaitingForWave = new HashMap();
	
	public static String SUPERFAST = "SuperFast";
	public static String FAST = "Fast";
	public static String NORMAL = "Normal";
	/**
	 * Failure code passed to the solver manager when a branch is stopped by checkForCostOverrun.
	 */
	public static String FAIL_CODE_COSTOVERRUN = "CostOverrun";
	/**
	 * Recomputed from the number of sorted shipments by sortVariablesToSolve.
	 */
	private int maxChoiceCounts = 100000;
	/**
	 * Counts registered shipment variables per profile id.
	 */
	private Map shipmentProfileCounterMap = new HashMap();


	/**
	 * Adds the shipments list held at the time of the call, so setShipments must come first.
	 */
	public void initializeGlobalConstr() {
		registerConstraint(globalConstr);
		globalConstr.addVariable(getShipments());
	}
	
	public WMSWCHeader(YFSContext con) {
		super();
		env = con;
	}

	public WMSWCHeader() {
		super();
	}

	public YFSContext getContext() {
		return env;
	}

	/**
	 * @return the now
	 */
	public YTimestamp getNow() {
		// The database date is read once and cached, so every later call in the same run sees the
		// same timestamp.
		if(now == null) {
			now = getContext().getDBDate().getYTimestamp();
		}
		return now;
	}
	/**
	 * Drops the time part of the cached timestamp, keeping only its date.
	 */
	public YTimestamp getNowDateOnly() {
		return getNow().getYDate().getYTimestamp();
	}

	/**
	 * @return the constraintsList
	 */
	public List getHeaderLevelConstraints() {
		return headerLevelConstraints;
	}
	/**
	 * @return the constraintsList
	 */
	public List getItemLevelConstraints() {
		return itemLevelConstraints;
	}

	/**
	 * @return the shipTogetherLevelConstraints
	 */
	public List getShipTogetherLevelConstraints() {
		return shipTogetherLevelConstraints;
	}
	/**
	 * @param vList the constraintsList to set
	 */
	public void setHeaderLevelConstraints(List vList) {
		this.headerLevelConstraints = vList;
	}
	/**
	 * @param vList the constraintsList to set
	 */
	public void setItemLevelConstraints(List vList) {
		this.itemLevelConstraints = vList;
	}
	/**
	 * @param shipTogetherLevelConstraints the shipTogetherLevelConstraints to set
	 */
	public void setShipTogetherLevelConstraints(List shipTogetherLevelConstraints) {
		this.shipTogetherLevelConstraints = shipTogetherLevelConstraints;
	}


	/**
	 * @return the bestSolutionCarriers
	 */
	public int getBestSolutionCarriers() {
		return bestSolutionCarriers;
	}

	/**
	 * @return the bestSolutionItems
	 */
	public int getBestSolutionItems() {
		return bestSolutionItems;
	}

	/**
	 * @param bestSolutionCarriers the bestSolutionCarriers to set
	 */
	public void setBestSolutionCarriers(int bestSolutionCarriers) {
		this.bestSolutionCarriers = bestSolutionCarriers;
	}
	/**
	 * @param bestSolutionItems the bestSolutionItems to set
	 */
	public void setBestSolutionItems(int bestSolutionItems) {
		this.bestSolutionItems = bestSolutionItems;
	}

	/**
	 * @return the shipments
	 */
	public List getShipments() {
		return shipments;
	}

	/**
	 * @param shipments the shipments to set
	 */
	public void setShipments(List shipments) {
		this.shipments = shipments;
	}

	/**
	 * An assignment becomes the best when it has fewer items, or the same number of items and
	 * fewer carriers. For example, with a best of 10 items and 5 carriers, 10 items and 4 carriers
	 * replaces it, while 11 items and 0 carriers does not.
	 */
	@Override
	public boolean informOfSolution() {
		int totalItems = this.globalConstr.getTotalItems();
		int totalCarriers = this.globalConstr.getTotalCarriers();

		solutionNo++;

		int totalWaves = getTotalWaves();
		// Keeps the lowest count of non-empty waves seen so far.
		if(totalWaves < maxWaveNo) maxWaveNo = totalWaves;

		if (cat.isDebugEnabled())
			cat.debug(" Total Items :" + totalItems + "; Total Carriers :"
					+ totalCarriers + "Total waves: " + maxWaveNo );
		if (totalItems < bestSolutionItems
				|| (totalItems == bestSolutionItems && totalCarriers < bestSolutionCarriers)) {
			bestSolutionItems = totalItems;
			bestSolutionCarriers = totalCarriers;
			bestSolutionNo = solutionNo;
			// add entry

			Iterator i = getShipments().iterator();
			while (i.hasNext()) {
				WMSWCShipment shipment = (WMSWCShipment) i.next();
				// The solver value is a double and is truncated to int for storage as the wave
				// number.
				bestSolution.put(shipment.getShipment().getShipment_Key(),
						new Integer((int) shipment.getValue()));
				cat.debug(" Shipment Key :" + shipment.getShipment().getShipment_Key()+
						" ;Wave #: " +  shipment.getValue());
			}
		}
		cat.debug("-------------End Solution Print ------------------");
		// Set on every reported solution; checkForCostOverrun measures later branches against it.
		this.bestSolutionCost = getCurrentCost();

		// Once maxSolutions solutions have been reported, the solver is told to stop looking, and
		// that flag is returned.
		if (solutionNo >= maxSolutions)
			setLookForMore(false);

		return isLookForMore();
	}

	@Override
	public void cleanup(YCPSlvTreeNode rootTreeNode) {
		for(int i = 0 ; i < requestSlotInWave.size() ; i++ ) {
			Set s = (Set) requestSlotInWave.get(i);
			s.clear();
		}
		shipmentWaitingForWave.clear();
		YCPSlvTreeNode currentNode = rootTreeNode;
		while(currentNode != null) {
			currentNode.setLabeledNode(false);
			currentNode = (YCPSlvTreeNode) currentNode.getParent();
		}
	}

	@Override
	public void doSolverStartUpActivities() {
		// Every distinct item starts out costing 100, matching the per-item weight in
		// getCurrentCost; 40 registered items seed 4000.
		remainingCost.setValue(itemMap.size()*100);
	}

	public double getMaxWaveNo() {
		return maxWaveNo;
	}
	public Map getBestSolution() {
		return bestSolution;
	}
	public WMSWCWave getWave(int waveNo) {
		return globalConstr.getWave(waveNo);
	}

	public void setMaxSolutions(int sol) {
		this.maxSolutions = sol;
	}
	public int getMaxSolutions() {
		return this.maxSolutions;
	}

	/**
	 * @return the closedWaves
	 */
	public Set getClosedWaves() {
		return closedWaves;
	}
	public int getMinCases() {
		return this.minCases;
	}

	public void setMinCases(int cas) {
		this.minCases = cas;
	}
	/**
	 * Arranges shipments in order of priority
	 */
	public void sortVariablesToSolve() {
		// Sorts shipments by ShipmentSolveOrder, then, starting from each shipment not yet placed,
		// pulls in every shipment that shares an item with it, directly or through other
		// shipments. This places connected shipments next to each other. For example, with S1{A},
		// S2{A,B}, S3{B} and S4{C}, S1 brings in S2 through A, S2 brings in S3 through B, and S4
		// follows on its own.
		List sortedVariableList = new ArrayList(getVariablesToSolve());
		Collections.sort(sortedVariableList, new ShipmentSolveOrder());
		Set allShipments = new HashSet(shipmentToWCShipmentMap.keySet());
		Set toProcessItems = new HashSet(itemMap.size()/5);
		List newList = new ArrayList(shipments.size());
		for(int i=0 ; i < sortedVariableList.size() ; i++ ) {
			WMSWCShipment shipment = (WMSWCShipment) sortedVariableList.get(i);
			// Skips shipments already placed as part of an earlier group.
			if(allShipments.contains(shipment.getName())==false)continue;
			addItemsForAShipment(shipment, toProcessItems, null);
			processItemSet(newList, allShipments, toProcessItems);
		}
		setSortedVariablesList(newList);
		if(cat.isDebugEnabled())
			this.printSortedShipments(newList);

		// Allows 7 choices per shipment, capped at 200000 and raised to size+5000 when below 5000.
		// For example, 100 shipments give 700, which becomes 5100; 1000 give 7000; 40000 give
		// 280000, which is capped to 200000.
		maxChoiceCounts = newList.size()*7;
		if( maxChoiceCounts > 200000)
		{
			maxChoiceCounts = 200000;
			if(maxChoiceCounts < newList.size())
				maxChoiceCounts = newList.size() + 5000;			
		}
		if(maxChoiceCounts < 5000)
			maxChoiceCounts = newList.size() + 5000;
	}
	/**
	 * With a null processedItems, every item on the shipment's create-wave lines is queued;
	 * otherwise only items not yet processed are queued.
	 */
	private void addItemsForAShipment(WMSWCShipment shipment, Set toProcessItems, Set processedItems){
		for(int j=0 ; j < shipment.getShipment().getShipmentLineListForCreateWave().size() ; j++) {
			YFS_Shipment_Line line = (YFS_Shipment_Line) shipment.getShipment().getShipmentLineListForCreateWave().get(j);
			if(processedItems == null ||  processedItems.contains(line.getItem_Id())==false ) {
				toProcessItems.add(line.getItem_Id());
			}
		}
	}
	// Collect items in toProcessItems set, add all shipment objects which pertains to any of these items. For
	// each processed shipment add items also and iterate until toProcessItems is empty
	private void processItemSet(List newList, Set allShipments, Set toProcessItems) {
		// Works through a queue of items. Each item adds its still-unplaced shipments to newList,
		// and those shipments are later expanded for their own items. Every item id on a line must
		// already be in itemMap, because the lookup result is used without a null check. Within
		// one item, shipments are added in the iteration order of that item's shipment set.
		Set pendingShipments = new HashSet();
		Set processedItems = new HashSet();
		while(toProcessItems.size() > 0) {
			String itemId = (String) toProcessItems.iterator().next();
			// Get list of shipments having the item
			WMSWCItemCounts ic = (WMSWCItemCounts) itemMap.get(itemId);
			Set relatedShipments = ic.getShipments();
			Iterator j = relatedShipments.iterator();
			while(j.hasNext()) {
				String key = (String) j.next();
				if(allShipments.contains(key)==false) continue;
				newList.add(shipmentToWCShipmentMap.get(key));
				allShipments.remove(key);
				pendingShipments.add(key);
			}
			toProcessItems.remove(itemId);
			processedItems.add(itemId);
			// Expands pending shipments only when the item queue is empty, and keeps looping
			// because a shipment whose items were all processed queues nothing new.
			while(toProcessItems.size() == 0  && pendingShipments.size() != 0) {
				String toProcessShipment = (String) pendingShipments.iterator().next();
				pendingShipments.remove(toProcessShipment);
				addItemsForAShipment((WMSWCShipment) shipmentToWCShipmentMap.get(toProcessShipment),toProcessItems, processedItems);
			}
		}
	}

	/**
	 * Writes one debug line per shipment line, giving the shipment name, its item score and the
	 * item id.
	 */
	private void printSortedShipments(List sortedVariableList) {
		for(int i=0 ; i < sortedVariableList.size() ; i++ ) {
			WMSWCShipment shipment = (WMSWCShipment) sortedVariableList.get(i);
			for(int j=0 ; j < shipment.getShipment().getShipmentLineListForCreateWave().size() ; j++) {
				YFS_Shipment_Line line = (YFS_Shipment_Line) shipment.getShipment().getShipmentLineListForCreateWave().get(j);
				cat.debug(shipment.getName()+ "," + shipment.getItemScore()  + "," + line.getItem_Id());
			}
		}
	}
	/**
	 * Wraps the current cost as a Double for the solver tree nodes.
	 */
	@Override
	public Object getCostKeeper() {
		return new Double(getCurrentCost());
	}

	/**
	 * The 100 weight means one extra item outweighs up to 99 carriers; for example, 12 items and 7
	 * carriers cost 1207.
	 */
	public int getCurrentCost() {
		int cost = this.globalConstr.getTotalItems()*100 + this.globalConstr.getTotalCarriers();

		return cost;
	}
	/*
	 * Returns minimum projected cost for the solution if everything else is
	 * perfect including what remain to processed
	 */
	public int getMinProjectedCost() {
		if (cat.isDebugEnabled()) {
			cat.debug("currently cost is: " + getCurrentCost()
					+ " min remaining is " + getMinRemainingCost());
		}
		int cost = getCurrentCost()
				+ getMinRemainingCost();
		return cost;
	}

	/*
	 * Estimates cost to be incurred for remaining items
	 */
	public int getMinRemainingCost() {
		// Estimates a lower bound from the waves still allowed before maxWaveNo. With maxWaveNo 5
		// and currentMaxNo 3, 2 waves remain: a remainingCost of 500 exceeds 200 and gives 502,
		// while a remainingCost of 150 falls back to 2*101 = 202.
		int minRemainingWaves = this.maxWaveNo - currentMaxNo.getValue();
		if (remainingCost.getValue() > minRemainingWaves*100)
			return remainingCost.getValue() + minRemainingWaves;
		else
			return minRemainingWaves * 101;
	}
	/*
	 * Sort shipments in order of priority and merit
	 */

	static class ShipmentSolveOrder implements Comparator {
		/**
		 * Sorts in descending order by item score, then by number of create-wave lines, then by
		 * greater minimum item id, then by higher NoOfCases. A shipment with a null minimum item
		 * id sorts after one that has an id, and a missing case count on either side makes the two
		 * equal.
		 */
		public int compare(Object o1, Object o2) {
			WMSWCShipment shipment1 = (WMSWCShipment)o1;
			WMSWCShipment shipment2 = (WMSWCShipment)o2;
			int value1 = 0;
			int value2 = 0;
			value1 = shipment1.getItemScore();
			value2 = shipment2.getItemScore();
			if (value1 < value2) return 1;
			if (value1 > value2) return -1;
			// if Item score is also same then compare number of shipment lines
			value1 = shipment1.getShipment().getShipmentLineListForCreateWave().size();
			value2 = shipment2.getShipment().getShipmentLineListForCreateWave().size();
			if (value1 < value2) return 1;
			if (value1 > value2) return -1;
			// Get minimum item id
			String itemId1 = shipment1.getMinItemId();
			String itemId2 = shipment2.getMinItemId();
			// skip if both are null
			if(itemId1 != null || itemId2 != null) {
				// If one of them is not available, available one gets higher priority
				// item id should not be null ideally
				if(itemId1 == null) return 1;
				if(itemId2 == null) return -1;
				// Choose which id is greater - greater id gets higher priority
				if(itemId1.compareTo(itemId2) < 0) return 1;
				if(itemId1.compareTo(itemId2) > 0) return -1;
			}
			// If everything is same we will be here. Choose based on case count. High case count wins
			Object cases1 = shipment1.getShipment().getAttribute("NoOfCases");
			Object cases2 = shipment2.getShipment().getAttribute("NoOfCases");
			// When either shipment lacks the NoOfCases attribute, the pair counts as equal.
			if(cases1 == null || cases2 == null) return 0;
			if(((Integer)cases1).intValue() < ((Integer)cases2).intValue()) return 1;
			if(((Integer)cases1).intValue() > ((Integer)cases2).intValue()) return -1;
			return 0;
		}

	}
	/**
	 * @return the maxNo
	 */
	public int getCurrentMaxNo() {
		return this.currentMaxNo.getValue();
	}

	/**
	 * @param maxNo the maxNo to set
	 */
	public void setCurrentMaxNo(int maxNo) {
		if (cat.isDebugEnabled())
			cat.debug("Setting current max to " + maxNo);
		currentMaxNo.setValue( maxNo);
	}
	/**
	 * Sums the current cost of the wave's items before and after the wave is added to closedWaves.
	 * Nothing else changes between the two sums, so any difference comes from closing the wave,
	 * and it is pushed into remainingCost. For a wave that was already closed, both sums stay 0
	 * and nothing changes.
	 */
	public void closeWave(int waveNo) {
		if (cat.isDebugEnabled())
			cat.debug("Closing wave # :" + waveNo);
		// Calculate cost here
		int initialCost = 0;
		boolean waveWasOpen=false;
		if(isWaveOpen(waveNo)) {
			waveWasOpen = true;
			// if wave was open, find out cost of all items now
			initialCost = getCostOfAllItemsForAWave(waveNo);
		}
		int finalCost = 0;
		closedWaves.add(new Integer(waveNo));
		if(waveWasOpen)
			finalCost = getCostOfAllItemsForAWave(waveNo);
		if(finalCost != initialCost)
			changeItemCountForRemainingCost(finalCost - initialCost);
	}
	/**
	 * Every item in the wave's collection must be present in itemMap, since its counts are used
	 * without a null check.
	 */
	private int getCostOfAllItemsForAWave(int waveNo) {
		int cost= 0;
		WMSWCWave wave = getWave(waveNo);
		Iterator i = wave.getItemCollectionIterator();
		while(i.hasNext()) {
			String itemId = (String) i.next();
			WMSWCItemCounts counts = (WMSWCItemCounts) itemMap.get(itemId);
			cost += counts.getCurrentCost();
		}
		return cost;
	}
	/**
	 * Any wave number not in closedWaves counts as open, including one never used.
	 */
	public boolean isWaveOpen(int waveNo) {
		if(closedWaves.contains(new Integer(waveNo)) == true){
			return false;
		}
		return true;
	}
	/**
	 * @return the minImprovementPercentage
	 */
	public int getMinImprovementPercentage() {
		return minImprovementPercentage;
	}

	/**
	 * @param minImprovementPercentage the minImprovementPercentage to set
	 */
	public void setMinImprovementPercentage(int minImprovementPercentage) {
		this.minImprovementPercentage = minImprovementPercentage;
	}

	/**
	 * @return the bestSolutionCost
	 */
	public int getBestSolutionCost() {
		return bestSolutionCost;
	}

	/**
	 * Prints the tree depth-first as comma-separated debug lines, indented with level+2 leading
	 * commas. Failed nodes are printed with or without a cost depending on whether they have a
	 * cost keeper; nothing is printed unless debug logging is on.
	 */
	public void printTree(YCPSlvTreeNode parent) {
		if(cat.isDebugEnabled()==false) return;
		if(parent == null ) return;
		List children = parent.getChildrenList();
		Iterator i = children.iterator();
		while(i.hasNext()) {
			String s = "";
			YCPSlvTreeNode child = (YCPSlvTreeNode) i.next();
			int level = child.getLevel() + 2;
			for(int j=0 ; j < level ; j++) {
				s += ",";
			}
			if(child.isValidNode()) {
				s += child.getLevel() + "," + child.getVariable().getName()
				+ "," + child.getAssignment().toString() + "," + child.getCostKeeper().toString() + ","
				+ (child.isLabeledNode()?"Labeled":"Finished");
			}else {
				if(child.getCostKeeper()!=null)
					s += child.getLevel() + "," + child.getVariable().getName()
					+ "," + child.getAssignment().toString() + "," + child.getCostKeeper().toString() + ",Failed"
					+ (child.isLabeledNode()?"Labeled":"Finished");
				else
					s += child.getLevel() + "," + child.getVariable().getName()
					+ "," + child.getAssignment().toString()  + ",Failed"
					+ (child.isLabeledNode()?"Labeled":"Finished");
			}
			cat.debug(s);
			printTree(child);
		}
	}

	public WMSWCItemCounts getItemCountObject(String itemId) {
		return  (WMSWCItemCounts) itemMap.get(itemId);
	}
	/**
	 * Creates the item's count entry on first sight, then increments its appearance count and
	 * records the shipment key for every call.
	 */
	public void addToItemAppreance(String itemId, String shipmentKey) {
		if(itemMap.containsKey(itemId) == false) {
			// Create new entry
			WMSWCItemCounts counts = new WMSWCItemCounts(this);
			counts.setItemId(itemId);
			itemMap.put(itemId, counts);
		}
		WMSWCItemCounts counts = (WMSWCItemCounts) itemMap.get(itemId);
		counts.setTotalAppearanceCount(counts.getTotalAppearanceCount()+1);
		counts.addShipmentKey(shipmentKey);
	}
	/**
	 * Scales the item-cost change by 100 to match the units of remainingCost; a difference of -3
	 * lowers it by 300, and zero is ignored.
	 */
	public void changeItemCountForRemainingCost(int diffCost) {
		if(diffCost != 0 ) {
			if (cat.isDebugEnabled())
				cat.debug("Changing cost of remaining items from "
						+ remainingCost.getValue() + " to " + (remainingCost
								.getValue() + diffCost * 100));
			remainingCost.setValue(remainingCost.getValue()+diffCost*100);
		}
	}
	public void checkForCostOverrun() {
		// Reduces the best cost by the required improvement percentage; a best cost of 1000 with
		// 10 percent allows 900.0.
		double maxCostAllowed = (getBestSolutionCost()/100.0)*(100 - getMinImprovementPercentage());
		int currentProjectedCost = this.getMinProjectedCost();

		// Only a strictly greater projected cost fails, so with 0 percent a branch projected to
		// equal the best cost continues.
		if(currentProjectedCost > maxCostAllowed) {
			if (cat.isDebugEnabled()) cat.debug("Stopping in cost check. Best cost is -"
					+ getBestSolutionCost() + " Max Allowed cost is - "
					+ maxCostAllowed + " Current cost is " + getCurrentCost()
					+ " Projected cost is " + currentProjectedCost);
			this.getManager().fail(FAIL_CODE_COSTOVERRUN, "Stopping due to cost issues");
		}
	}
	public String getExecuteMode() {
		return executeMode;
	}
	public void setExecuteMode(String e) {
		this.executeMode=e;
	}
	public long getChoiceCountForSwitchToFastMode() {
		return choiceCountForSwitchToFastMode;
	}
	public void setChoiceCountForSwitchToFastMode(long s) {
		this.choiceCountForSwitchToFastMode = s;
	}
	/**
	 * Sizes the key map from the shipments list on the first call, and counts the variable under
	 * its profile id. Registering the same shipment twice replaces its map entry but counts its
	 * profile twice.
	 */
	public void registerShipmentToVariableMapping(YFS_Shipment shipment, WMSWCShipment variable) {
		if(shipmentToWCShipmentMap==null)
			shipmentToWCShipmentMap = new HashMap(shipments.size());
		shipmentToWCShipmentMap.put(shipment.getShipment_Key(), variable);
		if(shipmentProfileCounterMap==null)
			shipmentProfileCounterMap = new HashMap();
		YFCCounter profileCounter = (YFCCounter) shipmentProfileCounterMap.get(variable.getProfileId());
		if(profileCounter==null) {
			profileCounter = new YFCCounter();
			shipmentProfileCounterMap.put(variable.getProfileId(), profileCounter);
		}
		profileCounter.increment();

	}
	/**
	 * Returns 0 for a profile id that was never registered, or when no shipment has been
	 * registered.
	 */
	public int getNumShipmentsHavingProfileId(String profileId) {
		if(this.shipmentProfileCounterMap!=null) {
			YFCCounter profileCounter = (YFCCounter) shipmentProfileCounterMap.get(profileId);
			if(profileCounter!=null)
				return profileCounter.intValue();
		}
		return 0;
	}
	public WMSWCShipment getVariableForShipmentKey(String shipmentKey) {
		return (WMSWCShipment) shipmentToWCShipmentMap.get(shipmentKey);
	}
	public void printItemMap() {
		Iterator i = itemMap.values().iterator();
		while(i.hasNext()) {
			WMSWCItemCounts ic = (WMSWCItemCounts)i.next();
			cat.debug(ic.toString());
		}
	}

	/**
	 * Wave numbers are 1-based: the slot list is grown with empty sets until index wave-1 exists,
	 * so wave 3 on an empty list creates three slots and stores the key in the third. A wave of 0
	 * or less has no slot.
	 */
	public void registerRequestForAWave(String shipmentKey, int wave) {
		// register that this shipment wants to be processed
		Integer waveNo = new Integer(wave);
		while(requestSlotInWave.size() < wave){
			requestSlotInWave.add(new HashSet());
		}
		shipmentWaitingForWave.put(shipmentKey, waveNo);
		Set s = (Set) requestSlotInWave.get(wave-1);
		s.add(shipmentKey);
	}
	
	public void markShipmentAsProcessed(String shipmentKey) {
		// Intentionally does nothing
	}

	/**
	 * Returns 0 for a wave beyond the slots created so far.
	 */
	public int getNoOfShipmentsWaitingForWave(int wave) {
		if(requestSlotInWave.size() < wave) return 0;
		Set s = (Set) requestSlotInWave.get(wave-1);
		return s.size();
	}

	public int getMaxChoiceCounts() {
		return maxChoiceCounts;
	}

	public void setMaxChoiceCounts(int m) {
		maxChoiceCounts = m;
	}
/***
* Get the number of Waves Used to process the Shipments
*/
private int getTotalWaves()
{
	// Counts only the waves among the global constraint's keepers that hold at least one shipment.
	int iTotalWaves = 0;
	Iterator itr = globalConstr.getTotalKeepers().iterator();
	while(itr.hasNext()){
		WMSWCWave wave = (WMSWCWave) itr.next();
		if(wave.getTotalShipmentCount() > 0)
			iTotalWaves++;
	}
	return iTotalWaves;
}
}
